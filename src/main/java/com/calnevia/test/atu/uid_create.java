/*
 * Returns AESUtils.aesEncrypt of uid under sec_key, with src_user_id's first 16 characters as IV.
 */
package com.calnevia.test.atu;

public class uid_create {

    public static String getUid(String src_user_id,String sec_key,String uid){
        // A src_user_id shorter than 16 characters throws StringIndexOutOfBoundsException.
        String iv = src_user_id.substring(0, 16);
        return AESUtils.aesEncrypt(uid, sec_key, iv);
    }

}

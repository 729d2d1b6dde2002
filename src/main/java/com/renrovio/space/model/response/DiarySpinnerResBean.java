/*
 * Response whose data is a list of integers, typed as the concrete ArrayList.
 */
package com.renrovio.space.model.response;

import java.util.ArrayList;
import com.velnelio.library_common.retrofit.other.BaseBean;

public class DiarySpinnerResBean extends BaseBean {
    private ArrayList<Integer> data;
    public ArrayList<Integer> getData() { return data; }
    public void setData(ArrayList<Integer> data) { this.data = data; }
}

package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import com.velnelio.library_common.retrofit.other.BaseBean;

/**
 * Answer of the server's word filter: the text to send and an optional tip for the sender.
 */
public class FilterResBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String words;
        private String tips;

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}

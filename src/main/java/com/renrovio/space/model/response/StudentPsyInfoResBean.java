/*
 * Models a response that carries a list of per-student records, built on the shared BaseBean
 * response type. Each Data record keeps every value as a String, and its showInfo method joins the
 * non-empty mood and score values into one block of text for display. Nothing here checks or
 * converts the values, so callers get exactly what was set.
 */
package com.renrovio.space.model.response;

import com.velnelio.library_common.retrofit.other.BaseBean;

import java.util.List;

/**
 * Description: 学生心理变化数据
 */
public class StudentPsyInfoResBean extends BaseBean {

    /**
     * data : [{"score":null,"write_num":null,"description":null,"url":null,"stu_name":null}]
     */

    private List<Data> data;

    /**
     * Returns null until setData runs or the parser fills the field, so callers should check
     * before iterating.
     */
    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Data does not override toString, so list entries print as class name and hash, not as their
     * fields.
     */
    @Override
    public String toString() {
        return "StudentPsyInfoResBean{" +
                "data=" + data +
                '}';
    }


    /**
     * score and write_num are Strings, not numbers, so any arithmetic or range check is left to
     * callers; mood_description and mood_keys are read as well, beyond the five keys listed in the
     * comment.
     */
    public static class Data {
        /**
         * score : null
         * write_num : null
         * description : null
         * url : null
         * stu_name : null
         */

        private String score;
        private String write_num;
        private String description;
        private String url;
        private String stu_name;
        private String mood_description;
        private String mood_keys;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getWrite_num() {
            return write_num;
        }

        public void setWrite_num(String write_num) {
            this.write_num = write_num;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getStu_name() {
            return stu_name;
        }

        public void setStu_name(String stu_name) {
            this.stu_name = stu_name;
        }
        public String getMood_description() {
            return mood_description;
        }

        public void setMood_description(String mood_description) {
            this.mood_description = mood_description;
        }

        public String getMood_keys() {
            return mood_keys;
        }

        public void setMood_keys(String mood_keys) {
            this.mood_keys = mood_keys;
        }

        /**
         * Appends mood_description, mood_keys, score, write_num and description in that fixed
         * order, skipping any that is null or empty, with each kept value preceded by a newline.
         * For example, mood_keys "calm" and score "80" with the rest null give "\ncalm\n80". The
         * result therefore starts with a newline whenever it is non-empty, and an empty builder
         * comes back when all five are missing. A StringBuilder is returned so the caller can keep
         * appending.
         */
        public StringBuilder showInfo() {
            StringBuilder sb = new StringBuilder();
            if (mood_description != null && !"".equals(mood_description)) {
                sb.append("\n");
                sb.append(mood_description);
            }
            if (mood_keys != null && !"".equals(mood_keys)) {
                sb.append("\n");
                sb.append(mood_keys);
            }

            if (score != null && !"".equals(score)) {
                sb.append("\n");
                sb.append(score);
            }
            if (write_num != null && !"".equals(write_num)) {
                sb.append("\n");
                sb.append(write_num);
            }

            if (description != null && !"".equals(description)) {
                sb.append("\n");
                sb.append(description);
            }
            return sb;
        }
    }
}

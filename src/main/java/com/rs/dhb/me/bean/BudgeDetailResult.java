package com.rs.dhb.me.bean;

/** A payment's detail; here only its attached images (the payment record screens read file_path). */
public class BudgeDetailResult {

    public static class ImageResource {
        /**
         * There is no setter for this field; within this class it is only ever read.
         */
        private String file_path;

        public String getFile_path() {
            return file_path;
        }
    }
}

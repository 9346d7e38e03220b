/*
 * A plain holder for the home page's top-section answer: the outer object carries a code, a
 * message and a HomeTopData, and only the data has a getter. HomeTopData groups six lists. Each
 * getter returns its field as stored, so a list the answer lacks comes back null and callers must
 * check before iterating. The nested beans are read-only except for BannerBean.setImg.
 */
package com.rs.dhb.home.model;

import java.util.List;

/**
 * Answer of DingHuo/getIndexPageTop (what 2021): the home page's banners, notices, tag shortcuts,
 * categories, brands and the one-time web-push banners.
 */
public class HomeTopBean {
    /**
     * Neither code nor message has a getter, so nothing can read them through this class.
     */
    private String code;
    private String message;
    private HomeTopData data;

    public HomeTopData getData() {
        return data;
    }

    public static class HomeTopData {
        private List<BannerBean> banner;
        private List<MsgListBean> msg_list;
        private List<TagsBean> tags;
        private List<CategoryListBean> category_list;
        private List<BrandListBean> brand_list;
        /**
         * Web-push entries reuse BannerBean, so they carry the same picture, link type and target
         * as the carousel banners.
         */
        private List<BannerBean> web_push;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<MsgListBean> getMsg_list() {
            return msg_list;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public List<CategoryListBean> getCategory_list() {
            return category_list;
        }

        public List<BrandListBean> getBrand_list() {
            return brand_list;
        }

        public List<BannerBean> getWeb_push() {
            return web_push;
        }

        /** A banner: its picture, link type (notice, goods, promotion, package, fullgift, chain) and target. */
        public static class BannerBean {
            private String img;
            private String link;
            private String item;

            public String getImg() {
                return img;
            }

            /**
             * The only setter among these beans; it lets a caller replace a banner's picture
             * address after the answer has been read.
             */
            public void setImg(String img) {
                this.img = img;
            }

            public String getLink() {
                return link;
            }

            public String getItem() {
                return item;
            }
        }

        public static class MsgListBean {
            private String document_title;
            /**
             * Kept as text, like every other id in these beans (category_id, brand_id,
             * functionid).
             */
            private String affiche_notice_id;

            public String getDocument_title() {
                return document_title;
            }

            public String getAffiche_notice_id() {
                return affiche_notice_id;
            }
        }

        /** A tag shortcut: opens the goods list of goods type functionid. */
        public static class TagsBean {
            private String image;
            private String name;
            private String functionid;

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public String getFunctionid() {
                return functionid;
            }
        }

        public static class CategoryListBean {
            private String category_id;
            private String category_name;

            public String getCategory_id() {
                return category_id;
            }

            public String getCategory_name() {
                return category_name;
            }
        }

        public static class BrandListBean {
            private String brand_id;
            private String brand_name;

            public String getBrand_id() {
                return brand_id;
            }

            public String getBrand_name() {
                return brand_name;
            }
        }
    }
}

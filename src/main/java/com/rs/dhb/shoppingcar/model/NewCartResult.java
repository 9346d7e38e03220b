/*
 * Models a cart reply: a code and message around a DataBean that holds cart totals and counts as
 * strings, an error flag, error lists and a flat list of ListBean rows. Each ListBean is one row
 * of the cart screen and implements CartItem. Its template_id picks the row layout in getLayoutRes
 * and the checkbox view in getCheckableViewId. Its is_selected flag backs setChecked and
 * isChecked, and convert passes the row to a BaseCartViewHolder for binding. Most string getters
 * turn null into "" and most list getters turn null into a new empty ArrayList, so rendering code
 * can read fields without null checks.
 */
package com.rs.dhb.shoppingcar.model;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.base.adapter.cart.CartItem;
import com.rs.dhb.goods.model.CartBaseInfoResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewCartResult {

    /**
     * code and action_time are boxed Integers and their getters return null when absent. Unboxing
     * either into an int at that point throws NullPointerException, unlike getMessage, which maps
     * a null message to "".
     */
    private Integer code;
    private String message;
    private Integer action_time;
    private DataBean data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getAction_time() {
        return action_time;
    }

    public void setAction_time(Integer action_time) {
        this.action_time = action_time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Implements Serializable, so writing a DataBean also writes its ListBean rows, which are
     * Serializable too. Java serialization throws NotSerializableException if any non-null
     * CartErrorResponse element in errors is not serializable.
     */
    public static class DataBean implements Serializable {

        /**
         * getCsrf_token maps null to "", while getCsrf_version returns the raw field, which may be
         * null.
         */
        private String csrf_token;
        private String csrf_version;
        /**
         * Counts, money totals and quantities are all kept as strings. getCount, getInvalid_count
         * and getSelect_count can return null, while the money and quantity getters return "" for
         * null. A caller that parses these must handle both null and "".
         */
        private String count;
        private String total_money;
        private String invalid_count;
        private String select_count;
        private String select_total_money;
        private String total_quantity;
        private String select_total_quantity;
        /**
         * Read by both isHas_error and getHas_error, which return the same field. It is false
         * unless setHas_error or the data source sets it.
         */
        private boolean has_error;
        private String error_message;
        private String error_code;
        private List<ListBean> list;
        /**
         * getErrors returns this list unchanged and so may return null. This differs from
         * ListBean.getErrors, which substitutes an empty list.
         */
        private List<CartBaseInfoResult.CartErrorResponse> errors;
        private String real_discount_amount;

        public String getReal_discount_amount() {
            return real_discount_amount == null ? "" : real_discount_amount;
        }

        public void setReal_discount_amount(String real_discount_amount) {
            this.real_discount_amount = real_discount_amount;
        }

        public boolean isHas_error() {
            return has_error;
        }

        /**
         * Nothing in this class fills this list; it changes only through setChangeTemplateList.
         */
        private List<ListBean> changeTemplateList;

        public List<ListBean> getChangeTemplateList() {
            // While the field is null, each call returns a new empty list that is not stored.
            // Items added to that result are lost, so a caller building the list must call
            // setChangeTemplateList first.
            return changeTemplateList == null ? new ArrayList<>() : changeTemplateList;
        }

        public void setChangeTemplateList(List<ListBean> changeTemplateList) {
            this.changeTemplateList = changeTemplateList;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getCsrf_token() {
            return csrf_token == null ? "" : csrf_token;
        }

        public void setCsrf_token(String csrf_token) {
            this.csrf_token = csrf_token;
        }

        public String getCsrf_version() {
            return csrf_version;
        }

        public void setCsrf_version(String csrf_version) {
            this.csrf_version = csrf_version;
        }

        public String getSelect_count() {
            return select_count;
        }

        public void setSelect_count(String select_count) {
            this.select_count = select_count;
        }

        public String getTotal_money() {
            return total_money == null ? "" : total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getSelect_total_money() {
            return select_total_money == null ? "" : select_total_money;
        }

        public void setSelect_total_money(String select_total_money) {
            this.select_total_money = select_total_money;
        }

        public String getInvalid_count() {
            return invalid_count;
        }

        public void setInvalid_count(String invalid_count) {
            this.invalid_count = invalid_count;
        }

        public String getTotal_quantity() {
            return total_quantity == null ? "" : total_quantity;
        }

        public void setTotal_quantity(String total_quantity) {
            this.total_quantity = total_quantity;
        }

        public String getSelect_total_quantity() {
            return select_total_quantity == null ? "" : select_total_quantity;
        }

        public void setSelect_total_quantity(String select_total_quantity) {
            this.select_total_quantity = select_total_quantity;
        }

        public boolean getHas_error() {
            return has_error;
        }

        public void setHas_error(boolean has_error) {
            this.has_error = has_error;
        }

        public String getError_message() {
            return error_message == null ? "" : error_message;
        }

        public void setError_message(String error_message) {
            this.error_message = error_message;
        }

        public String getError_code() {
            return error_code;
        }

        public void setError_code(String error_code) {
            this.error_code = error_code;
        }

        public List<ListBean> getList() {
            // Same rule as getChangeTemplateList: with a null field, every call yields a separate
            // empty list, and adding to it does not change the cart.
            return list == null ? new ArrayList<>() : list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<CartBaseInfoResult.CartErrorResponse> getErrors() {
            return errors;
        }

        public void setErrors(List<CartBaseInfoResult.CartErrorResponse> errors) {
            this.errors = errors;
        }

        /**
         * The same class stands for every kind of cart row. Goods, headers, collaborator,
         * promotion and package rows, divider lines and subtotals are told apart only by
         * template_id, so one ListBean list can drive a mixed list view.
         */
        public static class ListBean implements CartItem, Serializable{
            private String is_gift;
            /**
             * These boolean flags default to false when not set. Each has two readers, such as
             * is_selected() and getIs_selected(), which return the same field.
             */
            private boolean is_double_sell;
            private boolean has_error;
            private boolean is_selected;
            private boolean is_min_order;
            private boolean is_limit;
            private String total_quantity;
            private String price_id;
            private String goods_id;
            private String goods_name;
            private String units;
            private String price;
            private String goods_picture;
            private String goods_options_name;
            private String quantity;
            private String error_message;
            private String cart_item_unique_id;
            private String conversion_number;
            private String collaborator_miss_money;
            private String container_units;
            private Integer collaborator_id;
            private String collaborator_money;
            private String gid;
            private String putaway;
            private String price_putaway;
            private String inventory_quantity;
            private String status;
            private String goods_weight;
            private String base2middle_unit_rate;
            private String base_units;
            private String plan_content;
            private String plan_money_content;
            private String top_category_is_service;
            private String name;
            private String template_id;
            private String collaborator_name;
            private String origin_type;
            private String promotion_id;
            private String promotion_type;
            private String promotion_name;
            private String order_units;
            private String type;
            private String min_order;
            private String max_order;
            /**
             * getPrice_ids returns a new empty list when this is null, so adding to the returned
             * list while it is null is not kept.
             */
            private List<String> price_ids;
            public String getTop_category_is_service() {
                return top_category_is_service == null ? "" : top_category_is_service;
            }

            public void setTop_category_is_service(String top_category_is_service) {
                this.top_category_is_service = top_category_is_service;
            }

            /**
             * getErrors wraps a null value in a fresh empty list rather than returning null.
             */
            private List<CartBaseInfoResult.CartErrorResponse> errors;
            private String middle_units;
            private String collaborator_has_money;
            private String origin_price;
            private String package_goods_number;
            private String limit_units;
            private String limit_order;
            /**
             * Starts false and changes only through setNeedHide.
             */
            private boolean needHide;
            private String split_type;
            private SavingData savings_plan;
            /**
             * Starts true, so a row counts as selectable until setCanSelected(false) is called. It
             * is independent of is_selected and is not consulted by setChecked or isChecked.
             */
            private boolean canSelected = true;
            /**
             * Starts false and changes only through setInvalid. It is a separate field from the
             * "invalid_goods" template id that getLayoutRes checks.
             */
            private boolean invalid;

            public boolean isInvalid() {
                return invalid;
            }

            public void setInvalid(boolean invalid) {
                this.invalid = invalid;
            }

            public String getOrigin_type() {
                return origin_type == null ? "" : origin_type;
            }

            public void setOrigin_type(String origin_type) {
                this.origin_type = origin_type;
            }

            public String getPackage_goods_number() {
                return package_goods_number == null ? "" : package_goods_number;
            }

            public void setPackage_goods_number(String package_goods_number) {
                this.package_goods_number = package_goods_number;
            }

            public String getGid() {
                return gid == null ? "" : gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public String getPlan_content() {
                return plan_content == null ? "" : plan_content;
            }

            public void setPlan_content(String plan_content) {
                this.plan_content = plan_content;
            }

            public String getPlan_money_content() {
                return plan_money_content == null ? "" : plan_money_content;
            }

            public void setPlan_money_content(String plan_money_content) {
                this.plan_money_content = plan_money_content;
            }

            public boolean isCanSelected() {
                return canSelected;
            }

            public void setCanSelected(boolean canSelected) {
                this.canSelected = canSelected;
            }

            public String getTotal_quantity() {
                return total_quantity == null ? "" : total_quantity;
            }

            public void setTotal_quantity(String total_quantity) {
                this.total_quantity = total_quantity;
            }

            public boolean isHas_error() {
                return has_error;
            }

            /**
             * Returns the same field as getIs_min_order. The same pairing holds for is_limit,
             * is_double_sell and is_selected below.
             */
            public boolean is_min_order() {
                return is_min_order;
            }

            public boolean is_limit() {
                return is_limit;
            }

            public boolean is_double_sell() {
                return is_double_sell;
            }

            public boolean is_selected() {
                return is_selected;
            }

            public boolean isNeedHide() {
                return needHide;
            }

            public void setNeedHide(boolean needHide) {
                this.needHide = needHide;
            }

            public String getType() {
                return type == null ? "" : type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<String> getPrice_ids() {
                return price_ids == null ? new ArrayList<>() : price_ids;
            }

            public void setPrice_ids(List<String> price_ids) {
                this.price_ids = price_ids;
            }


            public String getName() {
                return name == null ? "" : name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSplit_type() {
                return split_type == null ? "" : split_type;
            }

            public void setSplit_type(String split_type) {
                this.split_type = split_type;
            }

            /**
             * May return null when no savings plan was set, so callers must check before reading
             * content or savings_money.
             */
            public SavingData getSavings_plan() {
                return savings_plan;
            }

            public void setSavings_plan(SavingData savings_plan) {
                this.savings_plan = savings_plan;
            }

            /**
             * Holds a savings plan's text and amount as strings. Both getters return "" for null,
             * and the amount is not parsed here.
             */
            public static class SavingData implements Serializable {
                private String content;
                private String savings_money;

                public String getContent() {
                    return content == null ? "" : content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getSavings_money() {
                    return savings_money == null ? "" : savings_money;
                }

                public void setSavings_money(String savings_money) {
                    this.savings_money = savings_money;
                }
            }


            public String getCollaborator_has_money() {
                return collaborator_has_money == null ? "" : collaborator_has_money;
            }

            public void setCollaborator_has_money(String collaborator_has_money) {
                this.collaborator_has_money = collaborator_has_money;
            }

            public String getCollaborator_name() {
                return collaborator_name == null ? "" : collaborator_name;
            }

            public void setCollaborator_name(String collaborator_name) {
                this.collaborator_name = collaborator_name;
            }

            public String getCollaborator_money() {
                return collaborator_money == null ? "" : collaborator_money;
            }

            public void setCollaborator_money(String collaborator_money) {
                this.collaborator_money = collaborator_money;
            }

            public String getCollaborator_miss_money() {
                return collaborator_miss_money == null ? "" : collaborator_miss_money;
            }

            public void setCollaborator_miss_money(String collaborator_miss_money) {
                this.collaborator_miss_money = collaborator_miss_money;
            }

            public String getTemplate_id() {
                return template_id == null ? "" : template_id;
            }

            public void setTemplate_id(String template_id) {
                this.template_id = template_id;
            }

            /**
             * Boxed Integer that may be null. Assigning the result to an int throws
             * NullPointerException when it is absent.
             */
            public Integer getCollaborator_id() {
                return collaborator_id;
            }

            public void setCollaborator_id(Integer collaborator_id) {
                this.collaborator_id = collaborator_id;
            }

            public String getPromotion_id() {
                return promotion_id == null ? "" : promotion_id;
            }

            public void setPromotion_id(String promotion_id) {
                this.promotion_id = promotion_id;
            }

            public String getPromotion_type() {
                return promotion_type == null ? "" : promotion_type;
            }

            public void setPromotion_type(String promotion_type) {
                this.promotion_type = promotion_type;
            }

            public String getPromotion_name() {
                return promotion_name == null ? "" : promotion_name;
            }

            public void setPromotion_name(String promotion_name) {
                this.promotion_name = promotion_name;
            }

            public String getError_message() {
                return error_message == null ? "" : error_message;
            }

            public void setError_message(String error_message) {
                this.error_message = error_message;
            }

            public boolean getHas_error() {
                return has_error;
            }

            public void setHas_error(boolean has_error) {
                this.has_error = has_error;
            }

            public String getCart_item_unique_id() {
                return cart_item_unique_id == null ? "" : cart_item_unique_id;
            }

            public void setCart_item_unique_id(String cart_item_unique_id) {
                this.cart_item_unique_id = cart_item_unique_id;
            }

            /**
             * Returns the raw field without the null-to-"" mapping that most getters here apply.
             */
            public String getPrice_id() {
                return price_id;
            }

            public void setPrice_id(String price_id) {
                this.price_id = price_id;
            }

            public String getGoods_id() {
                return goods_id == null ? "" : goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name == null ? "" : goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_picture() {
                return goods_picture == null ? "" : goods_picture;
            }

            public void setGoods_picture(String goods_picture) {
                this.goods_picture = goods_picture;
            }

            public String getGoods_options_name() {
                return goods_options_name == null ? "" : goods_options_name;
            }

            public void setGoods_options_name(String goods_options_name) {
                this.goods_options_name = goods_options_name;
            }

            public String getUnits() {
                return units == null ? "" : units;
            }

            public void setUnits(String units) {
                this.units = units;
            }

            public String getQuantity() {
                return quantity == null ? "" : quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            /**
             * Also returned raw, so it may be null where other quantity getters give "".
             */
            public String getInventory_quantity() {
                return inventory_quantity;
            }

            public void setInventory_quantity(String inventory_quantity) {
                this.inventory_quantity = inventory_quantity;
            }

            public String getOrigin_price() {
                return origin_price == null ? "" : origin_price;
            }

            public void setOrigin_price(String origin_price) {
                this.origin_price = origin_price;
            }

            public String getPrice() {
                return price == null ? "" : price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getBase_units() {
                return base_units == null ? "" : base_units;
            }

            public void setBase_units(String base_units) {
                this.base_units = base_units;
            }

            public String getMiddle_units() {
                return middle_units == null ? "" : middle_units;
            }

            public void setMiddle_units(String middle_units) {
                this.middle_units = middle_units;
            }

            public String getBase2middle_unit_rate() {
                return base2middle_unit_rate == null ? "" : base2middle_unit_rate;
            }

            public void setBase2middle_unit_rate(String base2middle_unit_rate) {
                this.base2middle_unit_rate = base2middle_unit_rate;
            }

            public String getContainer_units() {
                return container_units == null ? "" : container_units;
            }

            public void setContainer_units(String container_units) {
                this.container_units = container_units;
            }

            public String getConversion_number() {
                return conversion_number == null ? "" : conversion_number;
            }

            public void setConversion_number(String conversion_number) {
                this.conversion_number = conversion_number;
            }

            public String getGoods_weight() {
                return goods_weight == null ? "" : goods_weight;
            }

            public void setGoods_weight(String goods_weight) {
                this.goods_weight = goods_weight;
            }

            public boolean getIs_min_order() {
                return is_min_order;
            }

            public void setIs_min_order(boolean is_min_order) {
                this.is_min_order = is_min_order;
            }

            public String getMin_order() {
                return min_order == null ? "" : min_order;
            }

            public void setMin_order(String min_order) {
                this.min_order = min_order;
            }

            public String getMax_order() {
                return max_order == null ? "" : max_order;
            }

            public void setMax_order(String max_order) {
                this.max_order = max_order;
            }

            public String getOrder_units() {
                return order_units == null ? "" : order_units;
            }

            public void setOrder_units(String order_units) {
                this.order_units = order_units;
            }

            public boolean getIs_limit() {
                return is_limit;
            }

            public void setIs_limit(boolean is_limit) {
                this.is_limit = is_limit;
            }

            public String getLimit_order() {
                return limit_order == null ? "" : limit_order;
            }

            public void setLimit_order(String limit_order) {
                this.limit_order = limit_order;
            }

            public String getLimit_units() {
                return limit_units == null ? "" : limit_units;
            }

            public void setLimit_units(String limit_units) {
                this.limit_units = limit_units;
            }

            public boolean getIs_double_sell() {
                return is_double_sell;
            }

            public void setIs_double_sell(boolean is_double_sell) {
                this.is_double_sell = is_double_sell;
            }

            public String getPutaway() {
                return putaway == null ? "" : putaway;
            }

            public void setPutaway(String putaway) {
                this.putaway = putaway;
            }

            public String getPrice_putaway() {
                return price_putaway == null ? "" : price_putaway;
            }

            public void setPrice_putaway(String price_putaway) {
                this.price_putaway = price_putaway;
            }

            public String getStatus() {
                return status == null ? "" : status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getIs_gift() {
                return is_gift == null ? "" : is_gift;
            }

            public void setIs_gift(String is_gift) {
                this.is_gift = is_gift;
            }

            /**
             * isChecked reads this field, so it is the one place a row's selection is kept.
             */
            public boolean getIs_selected() {
                return is_selected;
            }

            public void setIs_selected(boolean is_selected) {
                this.is_selected = is_selected;
            }

            public List<CartBaseInfoResult.CartErrorResponse> getErrors() {
                return errors == null ? new ArrayList<>() : errors;
            }

            public void setErrors(List<CartBaseInfoResult.CartErrorResponse> errors) {
                this.errors = errors;
            }

            @Override
            public int getLayoutRes() {
                // -1 means no layout is chosen. That result comes from "subtotal" and from any
                // template id not listed, including "" when template_id is null. For example,
                // "goods" gives item_cart_goods_layout while "subtotal" gives -1.
                int layoutId = -1;
                // getTemplate_id never returns null, so this string switch cannot throw
                // NullPointerException; a missing id matches no case and keeps -1.
                switch (getTemplate_id()){
                    /*商品行*/
                    case "goods" :
                        layoutId = R.layout.item_cart_goods_layout;
                        break;
                    // Listed on purpose but sets no layout, so subtotal rows return -1, the same
                    // as an unknown template.
                    case "subtotal" :
                        break;
                    /*协助人*/
                    case "collaborator" :
                        layoutId = R.layout.item_cart_collaborator_layout;
                        break;
                    /*营销活动的前置文本*/
                    case "promotion" :
                        layoutId = R.layout.item_cart_promotion_layout;
                        break;
                    /*多规格头部行*/
                    case "multi_spec_goods_head" :
                        layoutId = R.layout.item_cart_multi_spec_goods_head_layout;
                        break;
                    /*多规格重复商品*/
                    case "multi_spec" :
                        layoutId = R.layout.item_cart_multi_spec_layout;
                        break;
                    case "line" :
                        layoutId = R.layout.item_cart_line_layout;
                        break;
                    /*无效的商品头部*/
                    case "invalid_goods_head" :
                        layoutId = R.layout.item_cart_invalid_goods_head_layout;
                        break;
                    /*无效的商品*/
                    case "invalid_goods" :
                        layoutId = R.layout.item_cart_invalid_goods_layout;
                        break;
                    /*拆单的商品 */
                    case "goods_split" :
                        layoutId = R.layout.item_cart_goods_split_layout;
                        break;
                    /*找人代采行*/
                    case "self" :
                        layoutId = R.layout.item_cart_self_layout;
                        break;
                    /*营销活动 套餐购行*/
                    case "promotion_package_buy" :
                        layoutId = R.layout.item_cart_promotion_package_buy_layout;
                        break;
                    /*套餐头部*/
                    case "package_goods" :
                        layoutId = R.layout.item_cart_package_goods_layout;
                        break;
                }
                return layoutId;
            }

            @Override
            public void convert(BaseCartViewHolder holder) {
                // Binding is left to the holder, which receives this row itself and so can read
                // every field of it.
                holder.onBindItem(this);
            }

            @Override
            public void setChecked(boolean isChecked) {
                // Selection is stored in is_selected, so setChecked(true) followed by
                // getIs_selected() returns true. canSelected is not checked here.
                setIs_selected(isChecked);
            }

            @Override
            public boolean isChecked() {
                // Reads the same is_selected field that setChecked writes, so the two stay in
                // step.
                return getIs_selected();
            }

            @Override
            public int getCheckableViewId() {
                // -1 marks a row with no checkbox. That value is returned for
                // "invalid_goods_head", "invalid_goods", "subtotal", "package_goods", for "line"
                // (which has a layout but no case here) and for any unknown or empty id.
                int checkViewId = -1;
                switch (getTemplate_id()){
                    /*商品行*/
                    case "goods" :
                        checkViewId = R.id.goods_sel;
                        break;
                    /*协助人*/
                    case "collaborator" :
                        checkViewId = R.id.collaborator_sel;
                        break;
                    /*营销活动的前置文本*/
                    case "promotion" :
                        checkViewId = R.id.promotion_sel;
                        break;
                    /*营销活动 套餐购行*/
                    case "promotion_package_buy" :
                        // This template's checkbox id is package_sale rather than a name ending in
                        // _sel like the other cases.
                        checkViewId = R.id.package_sale;
                        break;
                    /*多规格头部行*/
                    case "multi_spec_goods_head" :
                        checkViewId = R.id.multi_spec_head_goods_sel;
                        break;
                    case "multi_spec" :
                        checkViewId = R.id.multi_spec_sel;
                        break;
                    /*拆单的商品 */
                    case "goods_split" :
                        checkViewId = R.id.goods_split_sel;
                        break;
                    /*找人代采行*/
                    case "self" :
                        checkViewId = R.id.self_sel;
                        break;
                    /*无效的商品头部*/
                    case "invalid_goods_head" :
                        // The invalid rows and the subtotal and package header rows are listed
                        // only to keep -1, meaning they have no checkbox.
                        break;
                    /*无效的商品*/
                    case "invalid_goods" :
                        break;
                    case "subtotal" :
                        break;
                    case "package_goods" :
                        break;
                }
                return checkViewId;
            }

            @Override
            public int getSpanSize() {
                // Returns 0 for every template id; nothing in this class varies the span by row
                // type.
                return 0;
            }
        }
    }
}

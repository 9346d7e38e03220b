package com.rs.dhb.goods.model;

/** A related goods of a goods detail (NGoodsDetailData.relation_data); no member of it is read yet. */
public class RelationGoods {
}

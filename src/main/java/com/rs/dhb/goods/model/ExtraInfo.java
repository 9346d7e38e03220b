/*
 * Turns goods data into title and content rows for display, with one factory per source model.
 * Each factory skips custom fields whose name or value is null or empty. The collaborator row,
 * when produced, can carry a navigation arrow.
 */
package com.rs.dhb.goods.model;

import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ExtraInfo {
	/**
	 * When true, the row is tappable; arrowType and arrowId give the target, which here is only
	 * ever "union" with the collaborator id.
	 */
	public boolean arrow;
	public String arrowType;
	public String arrowId;
	public  String title;
	public String content;


	/**
	 * Rows in order: model, custom fields whose name and value are both non-empty, then the
	 * collaborator when it has a name. The title takes a full-width colon after the field name.
	 */
	public static List<ExtraInfo> getList(GoodsItem goodsList) {
		List<ExtraInfo> gsInfoList = new ArrayList<>();
		if (!StringUtil.isNullOrEmpty(goodsList.getGoods_model())) {
			ExtraInfo info = new ExtraInfo();
			info.title = "型号：";
			info.content = goodsList.getGoods_model();
			gsInfoList.add(info);
		}
		if (!CollectionUtils.isEmpty(goodsList.getField_data())) {

			List<GoodsItem.CustomFiled> field_data = goodsList.getField_data();
			for (GoodsItem.CustomFiled customFiled : field_data) {
				String name = customFiled.getName();
				String value = customFiled.getValue();
				if (!StringUtil.isNullOrEmpty(name) && !StringUtil.isNullOrEmpty(value)){
					ExtraInfo info = new ExtraInfo();
					info.title = customFiled.getName() + "：";
					info.content = customFiled.getValue();
					gsInfoList.add(info);
				}
			}
		}

		// A null collaborator or an empty collaborator name yields no row at all.
		if(goodsList.getCollaborator()!=null){
			if (!StringUtil.isNullOrEmpty(goodsList.getCollaborator().getCollaborator_name())) {
				ExtraInfo info = new ExtraInfo();
				info.title = "联营商：";
				info.content = goodsList.getCollaborator().getCollaborator_name();
				// The arrow is set only when the collaborator id is non-empty; a named
				// collaborator without an id still gets a plain row.
				if (!StringUtil.isNullOrEmpty(goodsList.getCollaborator().getCollaborator_id())) {
					info.arrow = true;
					info.arrowType = "union";
					info.arrowId = goodsList.getCollaborator().getCollaborator_id();
				}
				gsInfoList.add(info);
			}
		}
		return gsInfoList;
	}

	/**
	 * Reads only custom fields, and titles use an ASCII colon: a field named Color with value Red
	 * gives the title "Color:" and the content Red, not the full-width colon the other factories
	 * use.
	 */
	public static List<ExtraInfo> getList(NOptionsResult.GoodsOrder goodsList) {
		List<ExtraInfo> gsInfoList = new ArrayList<>();
		if (!CollectionUtils.isEmpty(goodsList.getField_data())) {

			List<GoodsItem.CustomFiled> field_data = goodsList.getField_data();
			for (GoodsItem.CustomFiled customFiled : field_data) {
				String name = customFiled.getName();
				String value = customFiled.getValue();
				if (!StringUtil.isNullOrEmpty(name) && !StringUtil.isNullOrEmpty(value)){
					ExtraInfo info = new ExtraInfo();
					info.title = name + ":";
					info.content = value;
					gsInfoList.add(info);
				}
			}
		}
		return gsInfoList;
	}


	/**
	 * Same as the goods-item factory but without the model row: custom fields with full-width
	 * colons, then the collaborator row with its optional arrow.
	 */
	public static List<ExtraInfo> getList(NGoodsDetailResult.NGoodsDetailData goodsDetailData) {
		List<ExtraInfo> gsInfoList = new ArrayList<>();

		if (!CollectionUtils.isEmpty(goodsDetailData.getField_data())) {

			// Fields here are the detail model's own field type, not the goods-item custom field.
			List<GoodsDetail.FieldData> field_data = goodsDetailData.getField_data();
			for (GoodsDetail.FieldData customFiled : field_data) {
				String name = customFiled.getName();
				String value = customFiled.getValue();
				if (!StringUtil.isNullOrEmpty(name) && !StringUtil.isNullOrEmpty(value)){
					ExtraInfo info = new ExtraInfo();
					info.title = customFiled.getName() + "：";
					info.content = customFiled.getValue();
					gsInfoList.add(info);
				}
			}
		}



		if(goodsDetailData.getCollaborator()!=null){
			if (!StringUtil.isNullOrEmpty(goodsDetailData.getCollaborator().getCollaborator_name())) {
				ExtraInfo info = new ExtraInfo();
				info.title = "联营商：";
				info.content = goodsDetailData.getCollaborator().getCollaborator_name();
				if (!StringUtil.isNullOrEmpty(goodsDetailData.getCollaborator().getCollaborator_id())) {
					info.arrow = true;
					info.arrowType = "union";
					info.arrowId = goodsDetailData.getCollaborator().getCollaborator_id();
				}
				gsInfoList.add(info);
			}
		}
		return gsInfoList;
	}
}

/*
 * A Serializable bundle of public fields with no methods; callers set and read the fields
 * directly. Only share_title has a default, read from string resources when an instance is
 * constructed, so AppUtils.appContext must be set by then.
 */
package com.rs.dhb.home.model;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;

import java.io.Serializable;
import java.util.List;

public class ShareDataInfo implements Serializable{
	public int dialogType ;
	public String count ;
	public int pictureRes ;
	public String picture ;
	public String orgPrice ;
	public String price ;
	public String share_title= AppUtils.appContext.getString(R.string.dinghuobao_xgu);
	public String color ;
	public String unit ;
	public String qrLink ;
    public String promotionName;
	public String promotion;
	public String startTime;
	public String endTime ;
	public String orgTitle;
	public List<String> pictures ;
}

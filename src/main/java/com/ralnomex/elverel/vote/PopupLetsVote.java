/*
 * Shows vote menu entries in a dialog. addMenuList creates and fills the list view,
 * setOnMenuItemClickListener attaches to that list view, and show inflates the layout, wraps this
 * view in a new Dialog and puts the list inside. The close image and dismissPopup close the
 * dialog. PopupLetsVoteMenu.parse turns a JSON array into the menu entries that addMenuList takes.
 */
package com.ralnomex.elverel.vote;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.list.LetsVotePopupMenuListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 투표 메뉴 팝업
 */

public class PopupLetsVote extends LinearLayout implements View.OnClickListener{

	private Dialog dialog;
	private Context mContext;
	private View  v = null;
	private ImageView m_BtnClose;
	private LinearLayout m_ListLayout;
	
	private LetsVotePopupMenuListView mLetsVotePopupMenuListView;
	
	public PopupLetsVote(Context context) {
		super(context);
		
		mContext = context;
	}
	
	AdapterView.OnItemClickListener mOnItemClickListener = null;
	
	/**
	 * Call this after addMenuList, because it uses the list view that addMenuList creates. A null
	 * listener leaves the list's current listener in place.
	 */
	public void setOnMenuItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		mOnItemClickListener = onItemClickListener;
		if(mOnItemClickListener != null){
			mLetsVotePopupMenuListView.setOnItemClickListener(mOnItemClickListener);
		}
	}
	
	public void addMenuList(ArrayList<PopupLetsVoteMenu> dataObjects) {
		mLetsVotePopupMenuListView = new LetsVotePopupMenuListView(mContext); 
		mLetsVotePopupMenuListView.setListData(dataObjects);
	}
					
	/**
	 * Every call inflates the layout again and builds a new Dialog.
	 */
	public void show() {
		initView();
		
		dialog.show();
	}
	
	/**
	 * Returns false before the first show, while no dialog exists yet.
	 */
	public boolean isShowing(){
		return dialog != null ? dialog.isShowing() : false;
	}
	
	/**
	 * Needs show to have run first; the dialog is created only there.
	 */
	public void dismissPopup(){
		if(dialog.isShowing())
		{
			dialog.dismiss();
		}
	}
	
	
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = layoutInflater.inflate(R.layout.popup_letsvote, null);
		    
		addView(v);
		
		// This view, holding the inflated layout, becomes the dialog's content at wrap-content
		// size.
		dialog = new Dialog(mContext, R.style.Dialog);
		dialog.addContentView(this, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// Touches outside the dialog do not close it, so the close image is the in-layout way out.
		dialog.setCanceledOnTouchOutside(false);
		
		m_BtnClose = (ImageView)v.findViewById(R.id.popup_letsvote_close);
		m_BtnClose.setOnClickListener(this);
		
		m_ListLayout = (LinearLayout)v.findViewById(R.id.popup_letsvote_menulist);
		
		if(m_ListLayout != null)
		{
			// Clears the container before the menu list is added, so it holds only that list.
			m_ListLayout.removeAllViews();
		}
		
		if(mLetsVotePopupMenuListView != null) 
		{
			m_ListLayout.addView(mLetsVotePopupMenuListView);
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.popup_letsvote_close:
				dismissPopup();
			break;
		}
	}
	
	public static class PopupLetsVoteMenu {
		public String PROGRAM_ID;
		public int PROGRAM_SEQUENCE;
		public String MENU_NAME;
		public int DISPLAY_ORDER;
		public String DISPLAY_START_DATE;
		public String DISPLAY_END_DATE;
		
		/**
		 * A null array gives an empty list. Elements that getJSONObject cannot read are logged and
		 * skipped, and missing keys fall back to "" or 0. For example, [{"displayNm":"A"}] gives
		 * one entry with MENU_NAME "A", an empty PROGRAM_ID and zero sequence fields.
		 */
		public static ArrayList<PopupLetsVoteMenu> parse(JSONArray jarr){
			ArrayList<PopupLetsVoteMenu> datas = new ArrayList<PopupLetsVoteMenu>(); 
			if(jarr!=null){
				for(int i = 0 ; i < jarr.length(); i++){
					JSONObject jelement = null;
					try {
						jelement = jarr.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(jelement!=null){
						PopupLetsVoteMenu data = new PopupLetsVoteMenu();
						data.PROGRAM_ID = jelement.optString("refSeq","");
						data.PROGRAM_SEQUENCE = jelement.optInt("programMngSeq",0);
						data.MENU_NAME = jelement.optString("displayNm","");
						data.DISPLAY_ORDER = jelement.optInt("programMngSeq",0);
						// 시작/종료 일자는 서로 반대 키에서 읽음
						data.DISPLAY_START_DATE = jelement.optString("displayEndDt","");
						data.DISPLAY_END_DATE = jelement.optString("displayStartDt","");
						
						
						datas.add(data);
					}
				}
			}
			return datas;
		}
	}
}

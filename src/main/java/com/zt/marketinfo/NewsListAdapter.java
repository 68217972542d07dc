/*
 * Renders a list of news records, each a Map, as rows in one of two layouts: text only, or text
 * with an image decoded from a Base64 string. getItemViewType reads the row's "type" entry.
 * getView uses that type to choose which layout to inflate and which holder class sits in a
 * recycled view's tag. On each call it formats the report date and picks a source label from the
 * document type before filling the views.
 */
package com.zt.marketinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.R;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NewsListAdapter extends BaseAdapter {
	/**
	 * Row maps read by every adapter method; within this class only addItem changes the list, and
	 * after any change the list view needs notifyDataSetChanged to redraw.
	 */
	private List items;
	private Context context;
	/**
	 * Values expected under a row's "type" key; any other value falls to the default branches in
	 * getView, which fill no views.
	 */
	public static final int VIEW_TYPE_NO_IMAGE=0;
	public static final int VIEW_TYPE_IMAGE=1;
	public static final int VIEW_TYPE_COUNT=2;
	class TextItemHolder{
		private TextView titleView;
		private TextView subTitleView;
		private TextView subTitleTypeView;
		
	}
	
	class ImageItemHolder{
		private TextView titleView;
		private TextView subTitleView;
		private TextView subTitleTypeView;
		private ImageView imageView;
	}
	
	public NewsListAdapter(Context context,List items) {
		this.items=items;
		this.context=context;
	}


	public NewsListAdapter(Context context) {
		this.context=context;
		this.items=new ArrayList();
	}


	public void addItem(String item) {
		this.items.add(item);
		
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The map must hold an Integer under "type"; a missing key gives null, which fails when
		// unboxed to int.
		Map item=(Map)items.get(position);
		return (Integer)item.get("type");
	}

	@Override
	public int getViewTypeCount() {
		// Reports 3 (VIEW_TYPE_COUNT 2 plus 1); the types actually returned, 0 and 1, are both
		// below it, as the list view requires.
		return VIEW_TYPE_COUNT+1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//处理图片base64字符串
		
		Map item=(Map)items.get(position);

		int type=getItemViewType(position);
		// reportDate must be a non-null Date, because it is formatted below on every call with the
		// yyyy-MM-dd pattern.
		Date reportDate=(Date)item.get("reportDate");
		String base64Str=String.valueOf(item.get("imgsrc"));
		String imgSrc="";
		imgSrc+=base64Str;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		String title=""+item.get("title");
		String subTitle="发布日期:"+sdf.format(reportDate);
		String type1=""+item.get("documentType");
		String source=""+item.get("customer");
		String subTitleType="";
		// documentType "3" prefixes the customer value with the customer-name label and "4" with
		// the unit-name label; any other value leaves the third line empty. For example
		// documentType 3 with customer "A" gives "客户名称:A".
		if(type1.equals("3")){
			subTitleType="客户名称:"+source;
		}else if(type1.equals("4")){
			subTitleType="单位名称:"+source;
		}
		// With no recycled row, inflate the layout for this type, cache its views in a holder and
		// store it as the tag, so later binds skip findViewById.
		if(convertView==null){
			switch (type){
			case VIEW_TYPE_NO_IMAGE:
				TextItemHolder textItemHolder=new TextItemHolder();
				convertView = View.inflate(context,R.layout.news_list_item_noimage, null);
				textItemHolder.titleView=(TextView)convertView.findViewById(R.id.title);
				textItemHolder.subTitleView=(TextView)convertView.findViewById(R.id.subTitle);
				textItemHolder.subTitleTypeView=(TextView)convertView.findViewById(R.id.subTitleType);
				
				
				textItemHolder.titleView.setText(title);
				textItemHolder.subTitleView.setText(subTitle);
				textItemHolder.subTitleTypeView.setText(subTitleType);
				convertView.setTag(textItemHolder);
			
				
				break;
			case VIEW_TYPE_IMAGE:
			ImageItemHolder imageItemHolder=new ImageItemHolder();
			convertView = View.inflate(context,R.layout.news_list_item_oneimage, null);
			imageItemHolder.titleView=(TextView)convertView.findViewById(R.id.title);
			imageItemHolder.subTitleView=(TextView)convertView.findViewById(R.id.subTitle);
			imageItemHolder.subTitleTypeView=(TextView)convertView.findViewById(R.id.subTitleType);
			imageItemHolder.imageView=(ImageView)convertView.findViewById(R.id.img);
			imageItemHolder.titleView.setText(title);
			imageItemHolder.subTitleView.setText(subTitle);
			imageItemHolder.subTitleTypeView.setText(subTitleType);			
			convertView.setTag(imageItemHolder);

			// Base64 text becomes bytes and BitmapFactory builds the image from them; if the bytes
			// are not a readable image, decodeStream returns null and the ImageView shows nothing.
			ByteArrayInputStream ins = new ByteArrayInputStream(Base64.decode(imgSrc.getBytes(), Base64.DEFAULT));//将base64解码后放在输入流
			Bitmap bmp = BitmapFactory.decodeStream(ins);
			imageItemHolder.imageView.setImageBitmap(bmp);
			break;
			default:
				break;
		}
		}else{
			// The list view hands back a view from the pool of the same view type, so the tag
			// holds the holder class that matches this case.
			switch (type){
			case VIEW_TYPE_NO_IMAGE:
				TextItemHolder textItemHolder=(TextItemHolder)convertView.getTag();
				textItemHolder.titleView.setText(title);
				textItemHolder.subTitleView.setText(subTitle);
				textItemHolder.subTitleTypeView.setText(subTitleType);				

				
				break;
			case VIEW_TYPE_IMAGE:
				ImageItemHolder imageItemHolder=(ImageItemHolder)convertView.getTag();
				imageItemHolder.titleView.setText(title);
				imageItemHolder.subTitleView.setText(subTitle);
				// The image is decoded again on every bind, because the holder keeps only the view
				// and not the bitmap.
				ByteArrayInputStream ins = new ByteArrayInputStream(Base64.decode(imgSrc.getBytes(), Base64.DEFAULT));//将base64解码后放在输入流
				Bitmap bmp = BitmapFactory.decodeStream(ins);
				imageItemHolder.imageView.setImageBitmap(bmp);

				imageItemHolder.subTitleTypeView.setText(subTitleType);
				break;
			default:
				break;
		}
		

		}
		
		return convertView;
	}

}

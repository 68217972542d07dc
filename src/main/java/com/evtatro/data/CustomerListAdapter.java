/*
 * Lists ExtendedRecord entries in a ListView, filling each inflated customer_list_item row with
 * two texts and, when present, an image decoded from Base64 text. The list passed to the
 * constructor is kept as is, and positions index straight into it.
 */
package com.evtatro.data;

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
import java.util.List;

/**
 * Each row shows a name (getCode), an id (getName) and an optional image held as Base64 text in
 * getExtraNote.
 */
public class CustomerListAdapter extends BaseAdapter {

	private Context context;
	private List<ExtendedRecord> customers;

	public CustomerListAdapter(Context context, List<ExtendedRecord> data) {
		this.context = context;
		this.customers = data;
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Object getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so a row whose item
		// has no image never shows one left over from another item.
		View view = View.inflate(context, R.layout.customer_list_item, null);
		TextView textViewMainListItem = (TextView) view
				.findViewById(R.id.customerMainListItem);
		TextView textViewListItemId = (TextView) view
				.findViewById(R.id.customerListItemId);
		ImageView imgView = (ImageView) view.findViewById(R.id.customerMainImg);
		ExtendedRecord item = customers.get(position);
		textViewMainListItem.setText(item.getCode());
		String img64 = item.getExtraNote();
		if (img64 != null && !img64.equals("")) {
			// strip a data-URI prefix such as "data:image/png;base64,"
			int index = img64.indexOf(",");
			// With no comma indexOf gives -1 and substring(0) decodes the whole string; with
			// "abc,XYZ" the comma is at 3 and decoding starts at index 4.
			byte[] data = Base64.decode(img64.substring(index + 1).getBytes(),
					Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			// decodeStream returns null for bytes that are not an image, and the view then shows
			// no picture.
			Bitmap bitmap = BitmapFactory.decodeStream(bais);

			imgView.setImageBitmap(bitmap);
		}

		textViewListItemId.setText(item.getName());
		return view;
	}

}

/*
 * Turns a list of maps into rows for an assessment list. A map with a "title" entry becomes a
 * section header that cannot be tapped. A map without one becomes an item row, and its layout is
 * chosen from its "field" and "evalType" entries. Each value is read by string concatenation, so a
 * missing key becomes the text "null", and the header test depends on that. The "项目基本信息" header
 * gets a link that opens a detail screen for the held ProjectAssessment.
 */
package com.zt.pmstander.ploeassessment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.LoadingDialog;
import com.zt.R;
import com.evtatro.data.ProjectAssessment;
import com.zt.pmstander.PMBasicInfoProjectActivity;

import java.util.List;
import java.util.Map;

public class PloeMeasureAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Raw list whose elements are expected to be Map entries, because isEnabled and getView cast
	 * each one to Map.
	 */
	private List items;
	private LoadingDialog dialog;

	/**
	 * Supplies the id and project name sent along when the "more" link on the "项目基本信息" header is
	 * tapped.
	 */
	private ProjectAssessment dataSource;

	public PloeMeasureAdapter(Context context)
	{
		this.context = context;
	}
	
	public PloeMeasureAdapter(Context context, List items, ProjectAssessment source)
	{
		this.context = context;
		this.items = items;
		this.dataSource = source;
	}

	public PloeMeasureAdapter(Context context, List items, ProjectAssessment source, LoadingDialog dialog)
	{
		this.context = context;
		this.items = items;
		this.dataSource = source;
		this.dialog = dialog;
	}

	public void addItem(String item)
	{
		items.add(item);
	}
	   
    @Override
	public int getCount()
	{
        return items.size();
    }

    @Override  
    public Object getItem(int pos) {  
        return items.get(pos);  
    }  

    @Override  
    public long getItemId(int id) {  
        // The position itself serves as the row id.
        return id;  
    }  
    
    @Override
	public boolean isEnabled(int position)
	{
    	// Only rows without a title are enabled, so header rows ignore taps. Example: {"title":
    	// "区域自评"} yields "区域自评" and returns false, while {"content": ...} yields "null" and
    	// returns true.
    	Map item = (Map)items.get(position);
    	
    	String title = "" + item.get("title");
		    	
		if (title == null || title.equals("null"))
			return true;
		else
			return false;
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
    	View row = null;
    	TextView textViewMainList = null;

		Map item = (Map)items.get(position);	
		
    	String title = "" + item.get("title");
    	String desc = "" + item.get("desc");
    	
    	String field = "" + item.get("field");
    	String text = "" + item.get("text");
    	String evalType = "" + item.get("evalType");
		    	
		String content = "" + item.get("content");

		// Item branch: an absent title has become the string "null" through the concatenation
		// above.
		if (title == null || title.equals("null"))
		{
			// An evalType of "2" uses layout item_3, except for the summary fields vetoResult,
			// evalContent, result and totalCount. Example: evalType "2" with field "result" skips
			// item_3, is not good/bad/problem, and has an evalType other than "4", so it ends on
			// item_2.
			if (evalType.equals("2") && !field.equals("vetoResult") && !field.equals("evalContent") && !field.equals("result") && !field.equals("totalCount"))
			{
				row = View.inflate(context, R.layout.pmstander_ploe_org_measure_item_3, null);
			}
			else
			{
				//优秀做法、不足之处与严重问题
				if (field.equals("good") || field.equals("bad") || field.equals("problem"))
				{
					row = View.inflate(context, R.layout.pmstander_ploe_org_measure_item_1, null);
				}
				else
				{
					//评估场景
					if (evalType.equals("4"))
					{
						row = View.inflate(context, R.layout.pm_ploe_sencetitle, null);
					}
					else
						row = View.inflate(context, R.layout.pmstander_ploe_org_measure_item_2, null);
				}
			}
				
			// The layouts contain different views, so each value is set only where its view
			// exists: content goes into the main text, text into textContent and desc into desc.
			textViewMainList = (TextView)row.findViewById(R.id.textViewMainListItem);
			
			if (textViewMainList != null)
			{
				textViewMainList.setText(content);
			}

			if (row.findViewById(R.id.textContent) != null)
			{
				TextView textViewText = (TextView)row.findViewById(R.id.textContent);
				textViewText.setText(text);
			}
			if (row.findViewById(R.id.desc) != null)
			{
				TextView textViewDesc = (TextView)row.findViewById(R.id.desc);
				textViewDesc.setText(desc);
			}
		}
		else
		{
			//表头
			if (title.equals("项目基本信息"))
			{
				// The listener reads dataSource at tap time, so the adapter must have been built
				// with a constructor that takes a ProjectAssessment.
				row = View.inflate(context, R.layout.pmstander_ploe_org_measure_item_header_1, null);
				TextView more = (TextView)row.findViewById(R.id.more);
				more.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						Intent intent = new Intent(context, PMBasicInfoProjectActivity.class);
						intent.putExtra("id", dataSource.getId());
						intent.putExtra("projectName", dataSource.getProjectName());
						
						context.startActivity(intent);
					}
				});
			}
			else	
				if (title.equals("优秀做法，不足之处与严重问题"))
				{
					row = View.inflate(context, R.layout.pmstander_ploe_org_measure_item_header_3, null);
				}
				else
					if (title.equals("区域自评"))
					{
						row = View.inflate(context, R.layout.pmstander_ploe_org_measure_item_header_2, null);			
					}
					else
						if (title.equals("集团验评"))
						{
							row = View.inflate(context, R.layout.pmstander_ploe_org_measure_item_header, null);			
							
							// For evalType "3", the header is kept but its scene text, group title
							// and both scene dividers are hidden.
							if (evalType.equals("3"))
							{
								View sceneText = row.findViewById(R.id.sceneText);
								sceneText.setVisibility(View.GONE);
							
								View groupTitle = row.findViewById(R.id.groupTitle);
								groupTitle.setVisibility(View.GONE);
								
								View sceneDiv1 = row.findViewById(R.id.sceneDiv1);
								sceneDiv1.setVisibility(View.GONE);
								
								View sceneDiv2 = row.findViewById(R.id.sceneDiv2);
								sceneDiv2.setVisibility(View.GONE);
							}
						}
							
			// The header branch chooses its layout by exact title match, and the title is always
			// written into textViewMainListItem, so every header layout needs that view.
			textViewMainList = (TextView)row.findViewById(R.id.textViewMainListItem);
			textViewMainList.setText(title);			
		}
		
		return row;
	}
}

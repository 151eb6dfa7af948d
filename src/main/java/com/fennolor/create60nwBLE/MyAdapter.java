/*
 * Shows a list of strings as rows that each have a checkbox, and keeps one checked flag per row
 * position in a boolean array. The array is sized from the list when the adapter is built.
 * selectALL, selectOpposite and selectUncheck change every flag and then refresh the list. getView
 * fills each row from the flags and flips a flag when its checkbox or text is tapped. getChecked
 * turns the flags into a list of positions.
 */
package com.fennolor.create60nwBLE;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends BaseAdapter
{
	
	/**
	 * Holds one flag per row position, so every index method below expects 0 up to the
	 * construction-time size minus one.
	 */
	private boolean[]  hasChecked;
	private Context context;
	private LayoutInflater listContainer;
	private List<String> dataItems;
	
	public MyAdapter(Context _context, List<String> _dataItems)
	{			
		this.context = _context;
		this.dataItems = _dataItems;
		// getCount reads dataItems, so dataItems has to be assigned before this line.
		this.hasChecked = new boolean[getCount()];
		listContainer= LayoutInflater.from(context);
	}	



	
	/**
	 * 在ListView中，每个列表项都会占用特定的位置（position），利用他存储数据
	 */

	public int getCount()//GET ListView数据个数
	{
		return dataItems.size();
	}

	public Object getItem(int position) 
	{
		return null;
	}

	
	/**
	 * 获取列表项的ID
	 * @param position 列表项位置 
	 * @return 列表项数据的ID
	 */
	
	public long getItemId(int position)
	{
		// The position is also used as the row ID.
		return position;
	}

	public void selectALL()
	{
		for(int i = 0; i < hasChecked.length; i++)
		{
			hasChecked[i] = true;
		}
		// Notifying makes the ListView call getView again, so the visible checkboxes show the new
		// flags.
		notifyDataSetChanged();
	}
	
	public void selectOpposite()
	{
		for(int i = 0; i < hasChecked.length; i++)
		{
			hasChecked[i] = !hasChecked[i];
		}
		notifyDataSetChanged();
	}
	
	public void selectUncheck()
	{
		for(int i = 0; i < hasChecked.length; i++)
		{
			hasChecked[i] = false;
		}
		notifyDataSetChanged();
	}
	
	public void checkedChange(int checkedID)
	{
		// Flips the flag without redrawing; a caller that needs the row redrawn calls
		// notifyDataSetChanged itself, as the text click does.
		hasChecked[checkedID] = !hasChecked[checkedID];
	}
	
	public boolean hasChecked(int checkedID)
	{
		return hasChecked[checkedID];
	}
	
	/**
	 * Positions come back in ascending order, e.g. flags {true, false, true} give [0, 2]; if
	 * nothing is checked the list is empty.
	 */
	public List<Integer> getChecked()
	{
		List<Integer> arry =  new ArrayList<Integer>();
		for(int i  = 0;  i < hasChecked.length; i++)
		{
			if(hasChecked(i)) 
				arry.add(i);
		}
		return arry;
	}
	
	/**
	 * Cached in the row view's tag, so a recycled row skips the findViewById lookups.
	 */
	public class ListItemView
	{
		public TextView itemTV;
		public CheckBox itemCB;
	}
	
	/**
	 * 创建List控件的每个视图
	 */
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final int  selectID = position;
		ListItemView listItemView = null;
		if(convertView == null)
		{
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.del_item, null);

			 
			listItemView.itemTV = (TextView)convertView.findViewById(R.id.del_text);
			listItemView.itemCB = (CheckBox)convertView.findViewById(R.id.del_check);
			
			convertView.setTag(listItemView);
			
		}
		else
		{
			listItemView = (ListItemView)convertView.getTag();
		}
		
	 
		listItemView.itemTV.setText(dataItems.get(selectID));
		
		// The checkbox is always set from the flag because a recycled view may still show another
		// row's state.
		listItemView.itemCB.setChecked(hasChecked(selectID));
		
		//选择框的单击事件
		listItemView.itemCB.setOnClickListener(new View.OnClickListener() 
		{
			 
			public void onClick(View v) 
			{
				// The checkbox already toggled itself on screen, so only the flag needs to change
				// here.
				checkedChange(selectID);
			}
		});
		
		listItemView.itemTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{	
				// Tapping the text leaves the checkbox untouched, so a refresh is needed to redraw
				// it from the flag.
				checkedChange(selectID);
				notifyDataSetChanged();
			}
		});
		

		//返回视图
		return convertView;
	}
}

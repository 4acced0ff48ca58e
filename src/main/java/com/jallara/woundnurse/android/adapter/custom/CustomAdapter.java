/*
 * Backs an Android list with a cached List and hands view building and view-type lookup to a
 * ListViewType creator. Callers swap or edit the cache through update, add, remove, replace and
 * clear, and most of these call notifyDataSetChanged so the list asks again for getCount and
 * getView. When getView has no recycled convertView it asks the creator for a new view, and
 * otherwise for an update, so the creator must handle both paths for every view type.
 */
package com.jallara.woundnurse.android.adapter.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jallara.woundnurse.android.views.list.ListViewType;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter<E> extends BaseAdapter {
	private List<E> mDataCache;
	private LayoutInflater mInflater;
	private ListViewType<E> mCreator;
	private int typeCount;

	public CustomAdapter(LayoutInflater inflater, ListViewType<E> creator,
			int typeCount) {
		mInflater = inflater;
		mCreator = creator;
		this.typeCount = typeCount;
	}

	public void update(List<E> data) {
		mDataCache = data;
		notifyDataSetChanged();
	}

	// 清空数据，不刷新列表
	public void clearData() {
		mDataCache.clear();
	}

	// 添加集合
	public void add(List<E> set) {
		// Replaces the cache with the given list, the same as update. The caller's list object
		// becomes the cache, so later edits made through this adapter change that list.
		mDataCache = set;
		notifyDataSetChanged();
	}

	// 添加单条数据
	public void add(E item) {
		if (mDataCache == null) {
			mDataCache = new ArrayList<E>();
		}
		mDataCache.add(item);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		mDataCache.remove(position);
		notifyDataSetChanged();
	}

	public void clear() {
		if (mDataCache != null) {
			mDataCache.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mDataCache == null ? 0 : mDataCache.size();
	}

	@Override
	public E getItem(int position) {
		return mDataCache == null ? null : mDataCache.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return mCreator.getItemViewType(position);
	}

	/**
	 * Positions at or past the list size are ignored and do not trigger a refresh.
	 */
	public void replace(int position, E item) {
		if (mDataCache != null && position<mDataCache.size()) {
			mDataCache.set(position, item);
			notifyDataSetChanged();
		}

	}

	@Override
	public int getViewTypeCount() {
		return typeCount;
	}

	// convertView 可以理解为一个恢复箱
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView == null ? mCreator.createView(mInflater, position,
				getItem(position)) : mCreator.updateView(convertView, position,
				getItem(position));
	}

	

}

/*
 * Shows friends in a list with a letter header above the first friend of each letter run, and lets
 * an index bar jump to those runs. getView compares each item's letter with the previous item's to
 * decide whether the header shows, so the list is expected to be ordered by letter. getSections
 * collects the distinct letters in list order the same way, and getPositionForSection finds the
 * first item whose letter starts with the given character.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.FriendObj;

import java.util.ArrayList;

public class FriendsListAdapter extends BaseListAdapter<FriendObj> implements
		SectionIndexer {

	public FriendsListAdapter(Context context, ArrayList<FriendObj> data) {
		super(context, data, R.drawable.ic_launcher);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_item_friends, null);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_letter = (TextView) convertView
					.findViewById(R.id.tv_letter);
			viewHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FriendObj item = mList.get(position);
		// The first row always shows its letter; later rows show it only when it differs from the
		// row above, so letters A, A, B show headers on rows 0 and 2 only.
		if (position == 0) {
			viewHolder.tv_letter.setVisibility(View.VISIBLE);
			viewHolder.tv_letter.setText(item.getLetter());
		} else {
			String catalog = mList.get(position - 1).getLetter();
			if (item.getLetter().equals(catalog)) {
				viewHolder.tv_letter.setVisibility(View.GONE);
			} else {
				viewHolder.tv_letter.setVisibility(View.VISIBLE);
				viewHolder.tv_letter.setText(item.getLetter());
			}
		}
		viewHolder.tv_name.setText(mList.get(position).getName());
		// The head image loads asynchronously through the shared ImageLoader, using the display
		// options held by the base adapter.
		ImageLoader.getInstance().displayImage(item.getHead(),
				viewHolder.iv_head, options);
		return convertView;
	}

	private class ViewHolder {
		TextView tv_letter;
		TextView tv_name;
		ImageView iv_head;
	}

	@Override
	public Object[] getSections() {
		String[] chars = null;
		// An empty list returns null rather than an empty array.
		if (this.getCount() == 0) {
			return chars;
		} else {
			ArrayList<String> mIndexList = new ArrayList<String>();
			FriendObj firstObject = mList.get(0);
			mIndexList.add(firstObject.getLetter());
			// A letter is added each time it differs from the previous item's, so A, A, B, C, C
			// yields [A, B, C]; a letter that comes back after a different one is added again.
			for (int i = 1, len = getCount(); i < len; i++) {
				FriendObj object = mList.get(i);
				String indexPre = mList.get(i - 1).getLetter();
				String indexNext = object.getLetter();
				if (!indexPre.equals(indexNext)) {
					mIndexList.add(indexNext);
				}
			}
			chars = new String[mIndexList.size()];
			for (int i = 0, len = chars.length; i < len; i++) {
				chars[i] = mIndexList.get(i);
			}
			return chars;
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// '#' always maps to the top of the list
		if (section != '#') {
			// The section is compared as a character with the first char of each letter; the first
			// match wins, items with empty letters are skipped, and -1 means no item starts with
			// it.
			int length = this.getCount();
			for (int i = 0; i < length; i++) {
				FriendObj object = mList.get(i);
				String indexText = object.getLetter();
				if (!TextUtils.isEmpty(indexText)) {
					if (indexText.charAt(0) == section) {
						return i;
					}
				}
			}
		} else {
			return 0;
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0, whatever its letter.
		return 0;
	}
}

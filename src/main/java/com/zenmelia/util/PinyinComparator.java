package com.zenmelia.util;

import android.text.TextUtils;

import com.zenmelia.body.obj.SortModel;

import java.util.Comparator;

/**
 * Orders by the first char of getSortLetters. Entries with letters outside 'A'..'z' go after
 * normal ones, and entries with empty letters go first (two of them compare equal).
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		
		int result=-1;
		if (!TextUtils.isEmpty(o1.getSortLetters())) {
			if (TextUtils.isEmpty(o2.getSortLetters())) {
				result= 1;
			} else {
				if (!isNormalType(o1)) {
					if(isNormalType(o2)){
						return 1;
					}
				} else if (!isNormalType(o2)) {
					return result;
				}

				if (o1.getSortLetters().charAt(0)>o2.getSortLetters().charAt(0)) {
					result= 1;
				}else if (o1.getSortLetters().charAt(0)==o2.getSortLetters().charAt(0)) {
					result= 0;
				}
			}
		} else if (TextUtils.isEmpty(o2.getSortLetters())) {
			result= 0;
		}
		return result;
	}

	public boolean isNormalType(SortModel o){
		boolean isNormal=true;
		
		
		if (!TextUtils.isEmpty(o.getSortLetters())) {
			int first = o.getSortLetters().charAt(0);
			// The 'A'..'z' range also admits the six symbols between 'Z' and 'a'.
			if (first > 'z' || first < 'A') {
				isNormal=false;
			}
		} 
		return isNormal;
	}
}

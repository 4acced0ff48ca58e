/*
 * Turns patient entities into flat rows for a list grouped by ward. Each entity's ward name is
 * first rewritten from its nursing type, then entities are bucketed by that name in a HashMap.
 * Each bucket starts with a header row (layout type 0) followed by one row per resident (type 1)
 * or family (type 2) entity. Buckets are joined with the home-bed bucket forced last; other wards
 * follow HashMap order, which is unspecified.
 */
package com.jallara.woundnurse.android.biz;

import com.jallara.woundnurse.android.entity.HsptListEntity;
import com.jallara.woundnurse.android.views.list.HsptItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HsptBiz {
	public static List<HsptItemData> convertToItemData(List<HsptListEntity> vo) {
		List<HsptItemData> list = new ArrayList<HsptItemData>();
		Map<String, List<HsptItemData>> map=new HashMap<String, List<HsptItemData>>();
		for (HsptListEntity entity : vo) {
			// Entities are changed in place, so running this twice on the same list prefixes
			// resident ward names twice. getNursingType must not be null.
			if (entity.getNursingType().equals("FAMILY_PATIENT")) {
				entity.setHosWardName("家庭病床");
			} else if(entity.getNursingType().equals("RESIDENT_PATIENT")){
				entity.setHosWardName("住院-"+entity.getHosWardName());
			}
			// A new ward's header row carries the first entity seen for that ward. An entity of
			// neither nursing type gets only this header, and nothing at all if its ward already
			// exists.
			if (!map.containsKey(entity.getHosWardName())) {
				List<HsptItemData> temp = new ArrayList<HsptItemData>();
				HsptItemData item = new HsptItemData();
				item.setLayoutType(0);
				item.setHle(entity);
				temp.add(item);
				map.put(entity.getHosWardName(), temp);
				if (entity.getNursingType().equals("RESIDENT_PATIENT")) {
					HsptItemData item1 = new HsptItemData();
					item1.setLayoutType(1);
					item1.setHle(entity);
					map.get(entity.getHosWardName()).add(item1);
				} else if (entity.getNursingType().equals("FAMILY_PATIENT")) {
					HsptItemData item1 = new HsptItemData();
					item1.setLayoutType(2);
					item1.setHle(entity);
					map.get(entity.getHosWardName()).add(item1);
				}
			} else {
				if (entity.getNursingType().equals("RESIDENT_PATIENT")) {
					HsptItemData item2 = new HsptItemData();
					item2.setLayoutType(1);
					item2.setHle(entity);
					map.get(entity.getHosWardName()).add(item2);
				} else if (entity.getNursingType().equals("FAMILY_PATIENT")) {
					HsptItemData item2 = new HsptItemData();
					item2.setLayoutType(2);
					item2.setHle(entity);
					map.get(entity.getHosWardName()).add(item2);
				}
			}
		}
		List<HsptItemData> homeTemp = new ArrayList<HsptItemData>();
		Iterator<String> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			if(!key.equals("家庭病床")){
				list.addAll(map.get(key));
			}else{
				homeTemp = map.get(key);
			}
		}
		// When there are no home-bed patients this adds an empty list.
		list.addAll(homeTemp);
		return list;
	}
}

package com.jallatix.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Maps that can travel in an Intent (putExtra / getSerializableExtra): a map of values, and
 * two sorted text maps (e.g. counts and notes by item).
 */
public class SerializableMap implements Serializable {

	private HashMap<String, Object> map;

	public HashMap<String, Object> getMap() {
		return map;
	}

	public void setMap(HashMap<String, Object> map) {
		this.map = map;
	}

	private TreeMap<String, String> treemap;
	private TreeMap<String, String> treemapMemo;

	public TreeMap<String, String> getTreemap() {
		return treemap;
	}

	public void setTreemap(TreeMap<String, String> treemap) {
		this.treemap = treemap;
	}

	public TreeMap<String, String> getTreemapMemo() {
		return treemapMemo;
	}

	public void setTreemapMemo(TreeMap<String, String> treemapMemo) {
		this.treemapMemo = treemapMemo;
	}
}

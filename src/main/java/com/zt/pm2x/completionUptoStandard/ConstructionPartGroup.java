/*
 * Holds one group row from the group query, meaning its display text and id, plus the evaluation
 * items the activity attaches once that group's children are loaded.
 */
package com.zt.pm2x.completionUptoStandard;

import java.util.List;

public class ConstructionPartGroup {
	private List<EvaluationItem> items;
	
	private String constructionPart; // 施工部位
	private String id;

	public List<EvaluationItem> getItems() {
		return items;
	}

	public String getConstructionPart() {
		return constructionPart;
	}

	public String getId() {
		return id;
	}

	public void setItems(List<EvaluationItem> items) {
		this.items = items;
	}

	public void setConstructionPart(String constructionPart) {
		this.constructionPart = constructionPart;
	}

	public void setId(String id) {
		this.id = id;
	}

}

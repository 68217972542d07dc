/*
 * Holds one group row of the expandable list: its id, its label text and the child nodes attached
 * to it, which stay null until a setter supplies a list.
 */
package com.zt.pm2.completionUptoStandard;

import java.util.List;

public class EvaluationStoreGroup {
	/**
	 * Null until set; anything sizing this list must treat null as zero children.
	 */
	private List<EvaluationStoreNode> children;
	private String constructionPart;
	private String id;

	public List<EvaluationStoreNode> getChildren() {
		return children;
	}

	public String getConstructionPart() {
		return constructionPart;
	}

	public String getId() {
		return id;
	}

	public void setChildren(List<EvaluationStoreNode> children) {
		this.children = children;
	}

	public void setConstructionPart(String constructionPart) {
		this.constructionPart = constructionPart;
	}

	public void setId(String id) {
		this.id = id;
	}
}

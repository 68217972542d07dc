package app.model;

import annotations.Nullable2;
import java.io.Serializable;

/**
 * Only workflowId is primitive, so an item built without one reads as id 0. Every other field may
 * be null.
 */
public final class WorkflowItem implements Serializable {
   @Nullable2
   private Integer category;
   @Nullable2
   private String code;
   @Nullable2
   private Long customAppId;
   @Nullable2
   private String icon;
   @Nullable2
   private Integer iconId;
   @Nullable2
   private String name;
   @Nullable2
   private Integer type;
   private long workflowId;
   @Nullable2
   private String workflowName;

   /**
    * Parameter order differs from field order: customAppId comes first, workflowId seventh and
    * iconId last.
    */
   public WorkflowItem(@Nullable2 Long customAppId, @Nullable2 String code, @Nullable2 String icon, @Nullable2 String name, @Nullable2 Integer type, @Nullable2 Integer category, long workflowId, @Nullable2 String workflowName, @Nullable2 Integer iconId) {
      this.customAppId = customAppId;
      this.code = code;
      this.icon = icon;
      this.name = name;
      this.type = type;
      this.category = category;
      this.workflowId = workflowId;
      this.workflowName = workflowName;
      this.iconId = iconId;
   }

   /**
    * Short form for an item with just a name and icon id. workflowId becomes 0 and every other
    * field null, so such an item cannot be told apart by id from a real workflow with id 0.
    */
   public WorkflowItem(@Nullable2 String name, @Nullable2 Integer iconId) {
      this(null,null,null, name, null, null, 0, null, iconId);
   }

   @Nullable2
   public final Integer getCategory() {
      return this.category;
   }

   @Nullable2
   public final String getCode() {
      return this.code;
   }

   @Nullable2
   public final Long getCustomAppId() {
      return this.customAppId;
   }

   @Nullable2
   public final String getIcon() {
      return this.icon;
   }

   @Nullable2
   public final Integer getIconId() {
      return this.iconId;
   }

   @Nullable2
   public final String getName() {
      return this.name;
   }

   @Nullable2
   public final Integer getType() {
      return this.type;
   }

   public final long getWorkflowId() {
      return this.workflowId;
   }

   @Nullable2
   public final String getWorkflowName() {
      return this.workflowName;
   }

   public final void setCategory(@Nullable2 Integer category) {
      this.category = category;
   }

   public final void setCode(@Nullable2 String code) {
      this.code = code;
   }

   public final void setCustomAppId(@Nullable2 Long customAppId) {
      this.customAppId = customAppId;
   }

   public final void setIcon(@Nullable2 String icon) {
      this.icon = icon;
   }

   public final void setIconId(@Nullable2 Integer iconId) {
      this.iconId = iconId;
   }

   public final void setName(@Nullable2 String name) {
      this.name = name;
   }

   public final void setType(@Nullable2 Integer type) {
      this.type = type;
   }

   public final void setWorkflowId(long workflowId) {
      this.workflowId = workflowId;
   }

   public final void setWorkflowName(@Nullable2 String workflowName) {
      this.workflowName = workflowName;
   }
}

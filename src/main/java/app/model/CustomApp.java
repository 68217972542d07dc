/*
 * Describes one custom app entry: an id, code, icon string and iconId, name, type, category, and a
 * linked workflow id and name. The full constructor sets every field, and the short one fills in
 * only the name and iconId. All fields are mutable, and every field except workflowId may be null.
 */
package app.model;

import org.jetbrains.annotations.Nullable;
import java.io.Serializable;

public final class CustomApp implements Serializable {
   @Nullable
   private Integer category;
   @Nullable
   private String code;
   @Nullable
   private Long customAppId;
   /**
    * The icon string and iconId are separate fields; setting one does not change the other.
    */
   @Nullable
   private String icon;
   @Nullable
   private Integer iconId;
   @Nullable
   private String name;
   @Nullable
   private Integer type;
   /**
    * A primitive long, so it cannot be null; the short constructor sets it to 0.
    */
   private long workflowId;
   @Nullable
   private String workflowName;

   /**
    * Only workflowId is primitive here. Passing a Long variable that holds null for it throws
    * NullPointerException on unboxing.
    */
   public CustomApp(@Nullable Long customAppId, @Nullable String code, @Nullable String icon, @Nullable String name, @Nullable Integer type, @Nullable Integer category, long workflowId, @Nullable String workflowName, @Nullable Integer iconId) {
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
    * Delegates to the full constructor with null for customAppId, code, icon, type, category and
    * workflowName, and 0 for workflowId. For example, new CustomApp("Leave", 3) yields name
    * "Leave", iconId 3 and a null getCustomAppId().
    */
   public CustomApp(@Nullable String name, @Nullable Integer iconId) {
      this(null,null,null, name, null, null, 0, null, iconId);
   }

   @Nullable
   public final Integer getCategory() {
      return this.category;
   }

   @Nullable
   public final String getCode() {
      return this.code;
   }

   @Nullable
   public final Long getCustomAppId() {
      return this.customAppId;
   }

   @Nullable
   public final String getIcon() {
      return this.icon;
   }

   @Nullable
   public final Integer getIconId() {
      return this.iconId;
   }

   @Nullable
   public final String getName() {
      return this.name;
   }

   /**
    * Returns a boxed Integer that may be null. Comparing it with an int unboxes it and throws
    * NullPointerException when it is null.
    */
   @Nullable
   public final Integer getType() {
      return this.type;
   }

   public final long getWorkflowId() {
      return this.workflowId;
   }

   @Nullable
   public final String getWorkflowName() {
      return this.workflowName;
   }

   public final void setCategory(@Nullable Integer category) {
      this.category = category;
   }

   public final void setCode(@Nullable String code) {
      this.code = code;
   }

   public final void setCustomAppId(@Nullable Long customAppId) {
      this.customAppId = customAppId;
   }

   public final void setIcon(@Nullable String icon) {
      this.icon = icon;
   }

   public final void setIconId(@Nullable Integer iconId) {
      this.iconId = iconId;
   }

   public final void setName(@Nullable String name) {
      this.name = name;
   }

   public final void setType(@Nullable Integer type) {
      this.type = type;
   }

   public final void setWorkflowId(long workflowId) {
      this.workflowId = workflowId;
   }

   public final void setWorkflowName(@Nullable String workflowName) {
      this.workflowName = workflowName;
   }
}

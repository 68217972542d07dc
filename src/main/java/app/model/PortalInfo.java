/*
 * Describes one portal: its id, type, name, owning organization id, a defaultPortal marker, and a
 * nested PortalLayout alongside separate layoutId and layoutType fields. All fields are mutable
 * and stored as given, with no check between related values.
 */
package app.model;

import org.jetbrains.annotations.Nullable;
import java.io.Serializable;

public final class PortalInfo implements Serializable {
   /**
    * A plain int, so it has no null state; its values are not interpreted in this class.
    */
   private int defaultPortal;
   @Nullable
   private PortalLayout layout;
   /**
    * Kept apart from layout: nothing here keeps it equal to layout.getLayoutId(), and it stays set
    * when layout is null.
    */
   private long layoutId;
   /**
    * Likewise, nothing keeps this equal to layout.getLayoutType().
    */
   private int layoutType;
   @Nullable
   private String name;
   @Nullable
   private Long organizeId;
   @Nullable
   private Long portalId;
   /**
    * PortalLayout stores a portalType too, and the two copies are not kept in step.
    */
   private int portalType;

   /**
    * portalId and organizeId are boxed and may be null, but layoutId is a primitive long. Passing
    * a null Long there throws NullPointerException on unboxing.
    */
   public PortalInfo(@Nullable Long portalId, int portalType, @Nullable String name, @Nullable PortalLayout layout, long layoutId, int layoutType, @Nullable Long organizeId, int defaultPortal) {
      this.portalId = portalId;
      this.portalType = portalType;
      this.name = name;
      this.layout = layout;
      this.layoutId = layoutId;
      this.layoutType = layoutType;
      this.organizeId = organizeId;
      this.defaultPortal = defaultPortal;
   }

   public final int getDefaultPortal() {
      return this.defaultPortal;
   }

   @Nullable
   public final PortalLayout getLayout() {
      return this.layout;
   }

   public final long getLayoutId() {
      return this.layoutId;
   }

   public final int getLayoutType() {
      return this.layoutType;
   }

   @Nullable
   public final String getName() {
      return this.name;
   }

   @Nullable
   public final Long getOrganizeId() {
      return this.organizeId;
   }

   @Nullable
   public final Long getPortalId() {
      return this.portalId;
   }

   public final int getPortalType() {
      return this.portalType;
   }

   public final void setDefaultPortal(int defaultPortal) {
      this.defaultPortal = defaultPortal;
   }

   public final void setLayout(@Nullable PortalLayout layout) {
      this.layout = layout;
   }

   public final void setLayoutId(long layoutId) {
      this.layoutId = layoutId;
   }

   public final void setLayoutType(int layoutType) {
      this.layoutType = layoutType;
   }

   public final void setName(@Nullable String name) {
      this.name = name;
   }

   public final void setOrganizeId(@Nullable Long organizeId) {
      this.organizeId = organizeId;
   }

   public final void setPortalId(@Nullable Long portalId) {
      this.portalId = portalId;
   }

   public final void setPortalType(int portalType) {
      this.portalType = portalType;
   }
}

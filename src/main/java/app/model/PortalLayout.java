/*
 * Describes a portal layout: its id, layoutType, portalType, an orgnizeId, and a nullable list of
 * PortalComponent entries. Fields are mutable and stored as given, and the list is kept by
 * reference, so the caller's later changes show through.
 */
package app.model;

import java.io.Serializable;
import java.util.List;
import org.jetbrains.annotations.Nullable;

public final class PortalLayout implements Serializable {
   @Nullable
   private List<PortalComponent> components;
   private long layoutId;
   private int layoutType;
   /**
    * A primitive long, unlike PortalInfo's boxed organizeId, so it cannot be null. The getter and
    * setter use the same spelling.
    */
   private long orgnizeId;
   private int portalType;

   /**
    * The argument order is layoutId, layoutType, portalType, orgnizeId, components. The two ints
    * and the two longs can each be swapped without a compile error.
    */
   public PortalLayout(long layoutId, int layoutType, int portalType, long orgnizeId, @Nullable List<PortalComponent> components) {
      this.layoutId = layoutId;
      this.layoutType = layoutType;
      this.portalType = portalType;
      this.orgnizeId = orgnizeId;
      this.components = components;
   }

   @Nullable
   public final List<PortalComponent> getComponents() {
      return this.components;
   }

   public final long getLayoutId() {
      return this.layoutId;
   }

   public final int getLayoutType() {
      return this.layoutType;
   }

   public final long getOrgnizeId() {
      return this.orgnizeId;
   }

   public final int getPortalType() {
      return this.portalType;
   }

   public final void setComponents(@Nullable List<PortalComponent> components) {
      this.components = components;
   }

   public final void setLayoutId(long layoutId) {
      this.layoutId = layoutId;
   }

   public final void setLayoutType(int layoutType) {
      this.layoutType = layoutType;
   }

   public final void setOrgnizeId(long orgnizeId) {
      this.orgnizeId = orgnizeId;
   }

   public final void setPortalType(int portalType) {
      this.portalType = portalType;
   }
}

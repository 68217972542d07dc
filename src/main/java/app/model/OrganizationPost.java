package app.model;

import annotations.Nullable2;
import java.io.Serializable;

/**
 * All three names may be null.
 */
public final class OrganizationPost implements Serializable {
   @Nullable2
   private String companyName;
   @Nullable2
   private String organizeName;
   @Nullable2
   private String postName;

   /**
    * The constructor takes postName first, then companyName and organizeName, while the fields are
    * declared alphabetically, so positional calls must follow this order.
    */
   public OrganizationPost(@Nullable2 String postName, @Nullable2 String companyName, @Nullable2 String organizeName) {
      this.postName = postName;
      this.companyName = companyName;
      this.organizeName = organizeName;
   }

   @Nullable2
   public final String getCompanyName() {
      return this.companyName;
   }

   @Nullable2
   public final String getOrganizeName() {
      return this.organizeName;
   }

   @Nullable2
   public final String getPostName() {
      return this.postName;
   }

   public final void setCompanyName(@Nullable2 String companyName) {
      this.companyName = companyName;
   }

   public final void setOrganizeName(@Nullable2 String organizeName) {
      this.organizeName = organizeName;
   }

   public final void setPostName(@Nullable2 String postName) {
      this.postName = postName;
   }
}

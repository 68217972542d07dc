/*
 * Holds three nullable strings naming a post, a company and an organization. Each is stored as
 * given and can be replaced through its setter.
 */
package app.model;

import org.jetbrains.annotations.Nullable;
import java.io.Serializable;

public final class OrganizationPost implements Serializable {
   @Nullable
   private String companyName;
   @Nullable
   private String organizeName;
   @Nullable
   private String postName;

   /**
    * The argument order is postName, companyName, organizeName. All three are Strings, so swapped
    * arguments compile without any error, and the values end up in the wrong fields.
    */
   public OrganizationPost(@Nullable String postName, @Nullable String companyName, @Nullable String organizeName) {
      this.postName = postName;
      this.companyName = companyName;
      this.organizeName = organizeName;
   }

   @Nullable
   public final String getCompanyName() {
      return this.companyName;
   }

   @Nullable
   public final String getOrganizeName() {
      return this.organizeName;
   }

   @Nullable
   public final String getPostName() {
      return this.postName;
   }

   public final void setCompanyName(@Nullable String companyName) {
      this.companyName = companyName;
   }

   public final void setOrganizeName(@Nullable String organizeName) {
      this.organizeName = organizeName;
   }

   public final void setPostName(@Nullable String postName) {
      this.postName = postName;
   }
}

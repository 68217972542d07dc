/*
 * Reports the outcome of a collect action as a success flag, an int myCollect and a position. The
 * constructor fixes myCollect, while success and position can be changed later through setters.
 */
package app.model;

import java.io.Serializable;

public final class CollectResult implements Serializable {
   /**
    * Final and without a setter, so its value cannot change after construction.
    */
   private final int myCollect;
   private int position;
   private boolean success;

   public CollectResult(boolean success, int myCollect, int position) {
      this.success = success;
      this.myCollect = myCollect;
      this.position = position;
   }

   public final int getMyCollect() {
      return this.myCollect;
   }

   public final int getPosition() {
      return this.position;
   }

   public final boolean isSuccess() {
      return this.success;
   }

   public final void setPosition(int position) {
      this.position = position;
   }

   public final void setSuccess(boolean success) {
      this.success = success;
   }
}

/*
 * Pairs an int workLength with a nullable list of AttendanceRecord entries. The list is stored by
 * reference, and nothing here derives the length from it.
 */
package app.model;

import org.jetbrains.annotations.Nullable;
import java.io.Serializable;
import java.util.List;

public final class WorkLengthInfo implements Serializable {
   @Nullable
   private List<AttendanceRecord> list;
   /**
    * Its unit is not fixed in this class.
    */
   private int workLength;

   public WorkLengthInfo(int workLength, @Nullable List<AttendanceRecord> list) {
      this.workLength = workLength;
      this.list = list;
   }

   @Nullable
   public final List<AttendanceRecord> getList() {
      return this.list;
   }

   public final int getWorkLength() {
      return this.workLength;
   }

   public final void setList(@Nullable List<AttendanceRecord> list) {
      this.list = list;
   }

   public final void setWorkLength(int workLength) {
      this.workLength = workLength;
   }
}

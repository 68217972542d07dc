package app.model;

import org.jetbrains.annotations.Nullable;
import java.io.Serializable;
import java.util.List;

public final class WorkSchedule implements Serializable {
   @Nullable
   private List<ScheduleRecord> scheduleList;
   @Nullable
   private List<TodoItem> workList;

   /**
    * The constructor takes workList before scheduleList. The two list types differ, so swapped
    * arguments fail to compile.
    */
   public WorkSchedule(@Nullable List<TodoItem> workList, @Nullable List<ScheduleRecord> scheduleList) {
      this.workList = workList;
      this.scheduleList = scheduleList;
   }

   @Nullable
   public final List<ScheduleRecord> getScheduleList() {
      return this.scheduleList;
   }

   @Nullable
   public final List<TodoItem> getWorkList() {
      return this.workList;
   }

   public final void setScheduleList(@Nullable List<ScheduleRecord> scheduleList) {
      this.scheduleList = scheduleList;
   }

   public final void setWorkList(@Nullable List<TodoItem> workList) {
      this.workList = workList;
   }
}

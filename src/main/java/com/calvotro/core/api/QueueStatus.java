package com.calvotro.core.api;

import com.calvotro.core.CoreBaseRequest;

/**
 * Health snapshot of a task queue. Fields other than itemsInQueue are boxed, so they may be null
 * when there is no task on top or no cleanup has run.
 */
public class QueueStatus {
   public int itemsInQueue; 
   //Oldest items timestamp in the queue
   public Long oldestTimeStampInQueue;
   //task id of the task on top of queue
   public Long taskId;
   // URI of the task
   public String taskUri;
   // identifier for the request of the task
   public String requestId;
   // number of tries the task has been attempted
   public Integer taskNumTries;
   // task state as string
   public String taskState;
   //last modified time for the task on top
   public Long taskModifiedTime;
   // Number of items cleaned by the cleanup Task
   public Long cleanupCount;

   
   public static class StatusRequest extends CoreBaseRequest {
     
     /** Queue status */
     public QueueStatus health;
     
     /**
      * Copies each argument into a new QueueStatus in turn. Null values stay null, and
      * itemsInQueue cannot be null since it is a primitive.
      */
     public static StatusRequest newInstance(int itemsInQueue, Long oldestTimeStampInQueue,
         Long taskId, String taskUri, String requestId, Integer taskNumTries,
         String taskState, Long taskModifiedTime, Long cleanupCount) {
       StatusRequest request = new StatusRequest();
       request.health = new QueueStatus();
       request.health.itemsInQueue = itemsInQueue;
       request.health.oldestTimeStampInQueue = oldestTimeStampInQueue;
       request.health.taskId = taskId;
       request.health.taskUri = taskUri;
       request.health.requestId = requestId;
       request.health.taskNumTries = taskNumTries;
       request.health.taskState = taskState;
       request.health.taskModifiedTime = taskModifiedTime;
       request.health.cleanupCount = cleanupCount;
       return request;
     }
   }

   
}

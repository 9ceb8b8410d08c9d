/*
 * Is the UI-thread half of DelayedShowTask: it closes the dialog if it is still open, then reports
 * the stored code and data to the dialog's listeners through notifyResult, unless the code is -1.
 */
package app.listeners;

 public final class DelayedShowRunnable implements Runnable
 {
     public final DelayedShowTask task;

     public DelayedShowRunnable(DelayedShowTask task)
     {
         this.task = task;
     }

     @Override
     public final void run()
     {
         DelayedShowTask task = this.task;

         try
         {
             if (task.dialog.isShowing())
                 task.dialog.dismiss();
         }
         catch(Exception ignored) {}

         if (task.code != -1)
             task.dialog.notifyResult(task.code, task.data);
     }
 }

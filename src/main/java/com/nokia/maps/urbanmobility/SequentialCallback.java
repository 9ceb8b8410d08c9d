/*
 * Runs a series of checks one at a time through ApplicationContextImpl. runNextStep starts the
 * next check and passes this object as its listener. Each onAllowed posts the following step to
 * the main thread, and the first onDenied posts onCancelled there. Once no steps remain,
 * onAllStepsDone is called.
 */
package com.nokia.maps.urbanmobility;

import com.nokia.maps.ApplicationContextImpl;
import com.nokia.maps.ThreadUtils;
import com.nokia.maps.annotation.InternalNative;

import java.util.Stack;

/**
 * Runs the given checks one after another and reports the outcome
 * through the abstract callbacks.
 */
public abstract class SequentialCallback implements ApplicationContextImpl.CheckListener{
    /**
     * Filled by pushing in array order, so steps run in reverse: for checks {1, 2, 3}, check 3
     * runs first.
     */
    private Stack<Integer> pendingSteps = new Stack<>();
    
    public SequentialCallback(int[] checks){
        for(int i=0,length=checks.length;i<length;i++){
            pendingSteps.push(checks[i]);
        }
    }
    
    @InternalNative
    @Override
    public void onAllowed() {
        // The next step is posted to the main thread, so subclass callbacks run there.
        ThreadUtils.runOnMainThread(new Runnable() {           
            @Override
            public void run() {
                runNextStep();
            }
        });
    }
    
    @InternalNative
    @Override
    public void onDenied() {
       ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onCancelled();
            }
        });
    }
    
    public void runNextStep(){
        if(pendingSteps.isEmpty()){
            onAllStepsDone();
        }else{
            // pop removes the step before it is checked, so each step is started only once.
            ApplicationContextImpl.getInstance().check(pendingSteps.pop(), this);
        }
    }

    public abstract void onAllStepsDone();

    public abstract void onCancelled();
    
}

/*
 * Keeps one shared stack of names: getActivityManager creates the instance on first call,
 * pushActivity adds on top, and currentActivity reads the top without removing it, or null when
 * empty.
 */
package velnenix.com.flyy.model;

import java.util.Stack;

public class FlyyActivityManager {

    private static FlyyActivityManager instance=null;
    private Stack<String> activityStack;

    public static FlyyActivityManager getActivityManager(){
        if (instance == null){
            instance = new FlyyActivityManager();
        }
        return instance;
    }

    public FlyyActivityManager() {
        activityStack = new Stack<String >();
    }

    public void pushActivity(String name){
        if (activityStack == null){
            activityStack = new Stack<String>();
        }
        activityStack.push(name);
    }

    public String currentActivity(){
        if(activityStack == null || activityStack.isEmpty()){
            return null;
        }
        return activityStack.peek();
    }
    /**
     * Has no empty check, so popping an empty stack throws EmptyStackException.
     */
    public void popActivity(){
        activityStack.pop();
    }

}

/*
 * Counts events up to a threshold and reports when it is reached: each autoUpdate adds one, and
 * once the count meets maxCount the registered callback receives the identification number and the
 * count returns to zero. Setters return the instance, so a caller can build and wire a counter in
 * one chained expression. Updates run under the object's lock, while the volatile count lets other
 * threads read it without locking.
 */
package com.cyneren.wfx.comm;

/**
 * 计数器实现类
 *
 */
public class CounterCalculator {

    /**
     * Can be changed at any time; autoUpdate compares against the current value on its next call,
     * and a value of zero or less fires the callback on the first update.
     */
    private int maxCount;
    /**
     * Volatile so that getCurrentCount sees the latest write, including resets made through
     * restCounter, which does not take the lock.
     */
    private volatile int currentCount;
    private ICountChangeCallBack iCounterCallBack;
    /**
     * Passed back to finishCount, so one callback can serve several counters and tell them apart.
     */
    private int identification;

    public CounterCalculator(int maxCount){
        setMaxCount(maxCount);
    }

    /**
     * Both values are replaced together; passing null for the callback stops the firing and also
     * the automatic reset.
     */
    public CounterCalculator setCountChangeCallBack(ICountChangeCallBack counterCallBack,int identification){
        this.iCounterCallBack = counterCallBack;
        this.identification = identification;
        return this;
    }

    /**
     * Sets the count to zero without calling the callback.
     */
    public void restCounter(){
        currentCount = 0;
    }

    /**
     * Example with maxCount 3: calls one and two only raise the count, and call three makes it 3,
     * which is at least 3, so the callback runs and the count is reset. With no callback set, the
     * count keeps rising past the maximum, and if a callback is added later, the next call fires
     * at once. The reset runs after the callback returns, so any increments the callback makes on
     * the same thread are wiped.
     */
    public synchronized void autoUpdate(){
        currentCount +=1;
        if(getCurrentCount() >= getMaxCount()){
            if(iCounterCallBack != null) {
                iCounterCallBack.finishCount(identification);
                restCounter();
            }
        }
    }

    public int getCurrentCount(){
        return currentCount;
    }

    public int getMaxCount(){
        return maxCount;
    }

    public CounterCalculator setMaxCount(int maxCount){
        this.maxCount = maxCount;
        return this;
    }

    /**
     * finishCount receives the identification given in setCountChangeCallBack, not the count.
     */
    public interface ICountChangeCallBack{
        public void finishCount(int what);
    }
}

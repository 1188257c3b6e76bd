/*
 * Polls the system I/O signature on its own thread and, when it changes, refreshes the I/O log
 * from the saved refresh timestamp and fetches events through the subclass's getIoEvents. Events
 * are walked from the last index to the first. Each event not older than the timestamp goes to
 * every general listener and then to the subclass's alertIoChannelListeners; older ones are only
 * counted and logged. The timestamp then moves to element 0's time, so the code treats index 0 as
 * newest, and listeners are told the batch is done. start launches the loop once, and the
 * copy-on-write lists let listeners be added while it runs.
 */
package com.lanlarex.janoslib.iolog;

import com.dallelor.janoslib.logger.FileLog;
import com.dallelor.janoslib.logger.Log;
import com.dallelor.janoslib.logger.LogOptions;
import com.dallelor.janoslib.system.Application;
import com.dallelor.janoslib.text.QuickDateFormat;
import com.dallelor.system.IoEvent;
import com.dallelor.system.Iolog;
import com.dallelor.system.JANOS;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class IoLogMonitor implements Runnable {
    protected final static Log LOG = FileLog.getLog(new LogOptions("temp/"+Application.getAppName()+"_iologmonitor.log").setMaxFileSizeInKb(64));
    protected final static QuickDateFormat QUICK_DATE_FORMAT = new QuickDateFormat("MM/dd/yyyy HH:mm:ss.fff");
    
    /**
     * A single log reader, refreshed by run before each getIoEvents call; subclasses reach it
     * through this protected field.
     */
    protected final Iolog _iolog = new Iolog();
    protected final CopyOnWriteArrayList<IoLogListener> _ioLogEventListeners = new CopyOnWriteArrayList<IoLogListener>();
    protected final CopyOnWriteArrayList<IoChannelLogListener> _ioChannelLogEventListeners = new CopyOnWriteArrayList<IoChannelLogListener>();
    
    private Thread _thread;
    /**
     * Lower time bound for the next refresh; callers can seed it with setRefreshTimestamp, and run
     * advances it after each non-empty batch.
     */
    private long _refreshTimestamp;
    
    protected IoLogMonitor() {
    }
    
    public void start() {
        // Only the first call creates and starts a thread; later calls return without effect.
        if(null == _thread) {            
            _thread = new Thread(this);
            _thread.setName(getClass().getName());
            _thread.start();
        }
    }
    
    public void addIoLogEventListener(IoLogListener ioLogEventListener) {
        _ioLogEventListeners.add(ioLogEventListener);
    }
    
    public void addIoChannelLogEventListener(IoChannelLogListener ioChannelLogEventListener) {
        _ioChannelLogEventListeners.add(ioChannelLogEventListener);
    }
    
    public void setRefreshTimestamp(long refreshTimestamp) {
        _refreshTimestamp = refreshTimestamp;
    }
    
    protected abstract IoEvent[] getIoEvents();
    
    public void run() {
        // -1 makes the first signature read trigger a refresh unless that signature is itself -1.
        long savedSignature = -1;
        
        while(true) {
            try {
                while(true) {                    
                    long signature = JANOS.getIoSignature();
                    
                    // Work happens only when the signature changes; otherwise the loop sleeps 10
                    // ms and polls again.
                    if(savedSignature != signature) {
                        savedSignature = signature;
                        
                        _iolog.refresh(_refreshTimestamp);
                        
                        IoEvent[] ioEvents = getIoEvents();
                        
                        // An empty batch leaves the timestamp unchanged and sends no processed
                        // notice.
                        if(0 < ioEvents.length) {
                            if(1 < ioEvents.length) {
                                LOG.info(ioEvents.length + " events returned since " + QUICK_DATE_FORMAT.format(_refreshTimestamp));
                            }
                            
                            int errorCount = 0;
                            // Goes from the end to the start, so with index 0 as newest, listeners
                            // get events oldest first.
                            for(int index=ioEvents.length-1; 0<=index; --index) {
                                IoEvent ioEvent = ioEvents[index];
                                
                                if(ioEvent.timestamp < _refreshTimestamp) {
                                    // events older than the requested time are counted, not dispatched
                                    ++errorCount;
                                }
                                else {
                                    alertListenersOfIoEvent(ioEvent);
                                }
                            }
                            
                            if(0 != errorCount) {
                                LOG.info("iolog returned " + errorCount + " events earlier than the requested time of " + QUICK_DATE_FORMAT.format(_refreshTimestamp));
                            }
                            
                            // Example: events timed 500, 300, 100 set the bound to 500; only
                            // strictly older events are dropped, so one at exactly 500 returned
                            // again next round is still dispatched.
                            _refreshTimestamp = ioEvents[0].timestamp;
                            
                            // Sent once per non-empty batch, after all its events have been
                            // dispatched.
                            alertListenersOfEventsProcessed();
                        }                        
                        
                    }
                    
                    Thread.sleep(10);
                }
                
            }
            catch(Exception ex) {
                // The outer loop resumes polling after printing; savedSignature lives outside it,
                // so a batch cut short after the signature was saved is not fetched again until
                // the signature changes.
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * An exception from any listener stops the remaining listeners and the channel dispatch for
     * this event, but run goes on with the next event.
     */
    private void alertListenersOfIoEvent(IoEvent ioEvent) {
        try {
            long start = System.currentTimeMillis();
            for(IoLogListener ioLogListener : _ioLogEventListeners) {
                if(null != ioLogListener) {
                    ioLogListener.onIoEvent(ioEvent);
                }
            }
            
            long elapsed = System.currentTimeMillis() - start;
            // The time covers all listeners together; e.g. 250 ms prints 0.250.
            if(100 < elapsed) {
                System.out.println(String.format("process event took %.3f", (double)elapsed/1000));
            }
                        
            alertIoChannelListeners(ioEvent);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Called for each dispatched event after the general listeners; subclasses can use it to
     * notify _ioChannelLogEventListeners.
     */
    public abstract void alertIoChannelListeners(IoEvent ioEvent);
    
    /**
     * Unlike per-event dispatch, time here is measured and reported per listener.
     */
    private void alertListenersOfEventsProcessed() {
        try {
            for(IoLogListener ioLogListener : _ioLogEventListeners) {
                if(null != ioLogListener) {
                    long start = System.currentTimeMillis();
                    ioLogListener.onIoEventsProcessed();
                    long elapsed = System.currentTimeMillis() - start;
                    if(100 < elapsed) {
                        System.out.println(String.format("process event took %.3f", (double)elapsed/1000));
                    }
                }
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Reads system messages on one daemon thread and hands them to listeners on a second, with a
 * blocking queue between the two. The reader opens the pump, takes each message, posts it back to
 * the pump and queues it. The notifier takes each message from the queue, logs its type and name,
 * then calls every registered listener in order under the list's lock. All state is static; start
 * creates each thread at most once, and each message reads the listener list afresh, so listeners
 * added after start are included.
 */
package com.lanlarex.janoslib.messagepump;

import com.lanlarex.janoslib.collections.BlockingQueue;
import com.dallelor.janoslib.logger.FileLog;
import com.dallelor.janoslib.logger.Log;
import com.dallelor.janoslib.logger.LogOptions;
import com.dallelor.janoslib.system.Application;
import com.dallelor.system.MessagePump;
import com.dallelor.system.SystemMsg;

import java.util.ArrayList;

public class MessagePumpEngine {
    
    public static final Log LOG = FileLog.getLog(new LogOptions("/"+Application.getAppName()+"_messagepump.log").setMaxFileSizeInKb(128));
    
    /**
     * Used by the reader thread and postMessage, and also the lock that makes start create each
     * thread only once.
     */
    private static final MessagePump MESSAGE_PUMP = new MessagePump();
    private static final BlockingQueue<SystemMsg> BLOCKING_QUEUE = new BlockingQueue<>();
    private static final ArrayList<MessagePumpListener> LISTENERS = new ArrayList<>();
    
    private static Thread _messagePumpThread;
    private static Thread _messageNotifierThread;

    private MessagePumpEngine() {
        BLOCKING_QUEUE.setName("MessagePumpEngineQueue");
    }

    /**
     * Shares the lock with the notifier's delivery loop, so a listener added during a delivery
     * waits until that delivery ends.
     */
    public static void addListener(MessagePumpListener listener) {
        synchronized(LISTENERS) {
            LISTENERS.add(listener);
        }
    }
    
    public static void start() {
        synchronized(MESSAGE_PUMP) {
            if(null == _messagePumpThread) {
                _messagePumpThread = new Thread(new Runnable() {
                    public void run() {
                        System.out.println("open the message pump and start monitoring.\r\n");
                        MESSAGE_PUMP.open();

                        while(true) {
                            SystemMsg systemMsg = MESSAGE_PUMP.getMessage();
                                            
                            // Posting back comes before queuing, so it happens even if the put
                            // below fails.
                            MESSAGE_PUMP.postMessage(systemMsg);
                            
                            try {
                                // A failed put is printed and that message never reaches
                                // listeners; the loop goes on to the next one.
                                BLOCKING_QUEUE.put(systemMsg);
                            }
                            catch(Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });

                _messagePumpThread.setName(MessagePumpEngine.class.getName() + ":queue");
                // Daemon threads do not keep the JVM alive, so neither loop holds the application
                // open.
                _messagePumpThread.setDaemon(true);
                _messagePumpThread.start();
            }

            if(null == _messageNotifierThread) {
                _messageNotifierThread = new Thread(new Runnable() {
                    public void run() {
                        while(true) {
                            try {
                                SystemMsg systemMsg = BLOCKING_QUEUE.get();
                                
                                try {
                                    // Logging errors are caught on their own so they never stop
                                    // delivery to listeners.
                                    String messageName = SystemMsgTypes.getMessageNameByType(systemMsg.type);
                                    String line = String.format("(%d) %s", systemMsg.type, messageName);

                                    LOG.info(line);
                                }
                                catch(Exception ex) {
                                    ex.printStackTrace();
                                }
                                
                                // Holding the lock for the whole delivery blocks addListener for
                                // as long as the listeners run.
                                synchronized(LISTENERS) {
                                    for(MessagePumpListener listener : LISTENERS) {
                                        try {
                                            listener.messageReceived(systemMsg);
                                        }
                                        catch(Throwable ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                                
                                // Pauses 1 ms after each message before taking the next.
                                Thread.sleep(1);
                            }
                            catch(Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });

                _messageNotifierThread.setName(MessagePumpEngine.class.getName() + ":notifier");
                _messageNotifierThread.setDaemon(true);
                _messageNotifierThread.start();                
            }
        }        
    }
    
    /**
     * Goes straight to the pump, not the queue; listeners hear of a message only through the
     * reader thread's getMessage.
     */
    public static void postMessage(SystemMsg msg) {
        MESSAGE_PUMP.postMessage(msg);
    }
}

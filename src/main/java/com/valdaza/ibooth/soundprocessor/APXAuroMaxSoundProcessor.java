/*
 * Controls a sound processor through an ICMPConnection, which the constructor points at the
 * address from Config, subscribes to and connects. Commands are newline-terminated text lines
 * starting with "@". The read methods only send queries and return fixed values. The real mute and
 * fader state comes back through messageReceived, which stores it in the inherited fields and
 * reports status on change. up and down step the locally held volume by 0.5 and send it scaled by
 * ten. A closed link is retried every ten seconds, with the address re-read from Config each time.
 */
package com.valdaza.ibooth.soundprocessor;

import com.ralletor.protocols.ICMPConnection;
import com.valdaza.ibooth.Config;
import com.valdaza.ibooth.IBoothMain;
import com.lanlarex.protocols.snmp.SNMPv1CommunicationInterface;
import com.dallelor.janoslib.net.MessageReceivedEvent;
import com.dallelor.janoslib.net.TcpConnectionListener;

import java.net.InetAddress;
import java.util.EventObject;

public class APXAuroMaxSoundProcessor extends SoundProcessorConnection implements TcpConnectionListener {

    private static final String NAME = "APXAuroMax";
    private SNMPv1CommunicationInterface _snmpInterface;
    private static final String APX_IS_MUTED_OID_STRING = "1.3.6.1.4.1.12612.662.11.5.4.0";
    private static final String APX_MAIN_VOLUME_OID_STRING = "1.3.6.1.4.1.12612.662.11.5.3.0";
    private final ICMPConnection _icmpConnection = new ICMPConnection();

    public APXAuroMaxSoundProcessor() {
        try {
            _log.info("Sound Processor is APXAuroMax");

            String hostAddressString = Config.getSoundProcessorIpAddress();

            _log.info("Sound Processor Host is: " + hostAddressString);

            // Resolving the host comes before the connection setup, so a failure here, such as an
            // unresolvable name, leaves the ICMP connection unconfigured; the error is only
            // logged.
            InetAddress hostAddress = InetAddress.getByName(hostAddressString);
            _snmpInterface = new SNMPv1CommunicationInterface(0, hostAddress, "public");
            
            _icmpConnection.setLog(_log);
            _icmpConnection.setHost(hostAddressString);
            _icmpConnection.addConnectionListener(this);
            _icmpConnection.connect();
        } catch (Throwable ex) {
            _log.error(ex);
        }
    }
    
    @Override
    public void connect() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void mute() {
        _log.info("send mute");
        _icmpConnection.send("@audio.mute 1\n");
    }

    @Override
    public void unmute() {
        _log.info("send unmute");
        _icmpConnection.send("@audio.mute 0\n");
    }

    @Override
    public void up() {
        // Steps by 0.5, caps at 10, then sends tenths as an integer: 4.5 becomes 5.0 and goes out
        // as "@audio.fader 50".
        _mainVolume += 0.5;
        if (10 < _mainVolume) {
            _mainVolume = 10;
        }
        _log.info(String.format("send volume %d", (int) (_mainVolume * 10)));
        _icmpConnection.send(String.format("@audio.fader %d\n", (int) (_mainVolume * 10)));
    }

    @Override
    public void down() {
        _mainVolume -= 0.5;
        // Floors at 0; from the initial -1, one call gives -1.5, which is clamped to 0 and sent as
        // 0.
        if (0 > _mainVolume) {
            _mainVolume = 0;
        }
        _log.info(String.format("send volume %d", (int) (_mainVolume * 10)));
        _icmpConnection.send(String.format("@audio.fader %d\n", (int) (_mainVolume * 10)));
    }

    @Override
    public void connectionAttempt(EventObject evt) {
        ICMPConnection connection = (ICMPConnection) evt.getSource();
        // Re-reading the address on each attempt lets a changed setting take effect on reconnect.
        connection.setHost(Config.getSoundProcessorIpAddress());
        _log.info(String.format("Attempting connection to %s", connection.getConnectionInfo()));
    }

    @Override
    public void connectionEstablished(EventObject evt) {
        ICMPConnection connection = (ICMPConnection) evt.getSource();
        _log.info(String.format("Connection established to %s", connection.getConnectionInfo()));
    }

    @Override
    public void connectionClosed(EventObject evt) {
        ICMPConnection connection = (ICMPConnection) evt.getSource();
        _log.info(String.format("Connection lost from %s", connection.getConnectionInfo()));

        // Loops until connect returns without throwing, sleeping ten seconds before each try,
        // which blocks the thread that delivered the close event.
        while (true) {
            try {
                Thread.sleep(10000);
                connection.connect();
                break;
            } catch (Throwable ex) {
                _log.error(ex);
            }
        }
    }

    @Override
    public void messageReceived(MessageReceivedEvent evt) {
        ICMPConnection connection = (ICMPConnection) evt.getSource();
        String message = (String) evt.getMessage();

        _log.info(String.format("%s received: %s", connection.getConnectionInfo(), message));

        if (message.startsWith("audio.mute ")) {
            // Any reply ending in "1" counts as muted and anything else as unmuted; status is
            // reported only when the value changes.
            boolean muted = message.endsWith("1");
            _log.info("is muted from icmp: " + muted);
            if (_isMuted != muted) {
                _log.info("muted changed to " + muted);
                _isMuted = muted;
                IBoothMain.getInstance().reportStatus();
            }
        } else if (message.startsWith("audio.fader ")) {
            // 12 is the length of "audio.fader ", so "audio.fader 75" gives 7.5. A non-numeric
            // value throws NumberFormatException out of this method. This reading also replaces
            // any value set by up or down.
            double mainVolume = Integer.parseInt(message.substring(12)) / 10.0;
            _log.info("main volume from icmp: " + mainVolume);
            if (_mainVolume != mainVolume) {
                _log.info("main volume changed to " + mainVolume);
                _mainVolume = mainVolume;
                IBoothMain.getInstance().reportStatus();
            }
        }
    }

    /**
     * Only sends the query; the base polling loop ignores the returned false, and the answer is
     * applied in messageReceived. initCause returns Throwable, which is why the method declares
     * it.
     */
    @Override
    public boolean readIsMuted() throws Throwable {
        try {
            _log.info("get muted state");
            _icmpConnection.send("@audio.mute\n");
        } catch (Exception ex) {
            throw new Exception("error sending request for muted state").initCause(ex);
        }
        return false;
    }

    /**
     * As with readIsMuted, the 0.0 returned is not the volume; the reply updates _mainVolume in
     * messageReceived.
     */
    @Override
    public double readMainVolume() throws Throwable {
        try {
            _log.info("get main volume");
            _icmpConnection.send("@audio.fader\n");
        } catch (Exception ex) {
            throw new Exception("error sending request for main volume").initCause(ex);
        }
        return 0.0;
    }
}

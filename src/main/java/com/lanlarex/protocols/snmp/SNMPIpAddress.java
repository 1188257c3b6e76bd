/*
 * IPv4 address value with tag 0x40, kept as the given string for getValue and toString and as four
 * bytes that encodeBER writes after the tag and a fixed length of 4.
 */
package com.lanlarex.protocols.snmp;

import com.dallelor.janoslib.io.AppLog;
import com.dallelor.system.ArrayUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class SNMPIpAddress extends SNMPObject {
    public String _value;
    public byte[] _data = new byte[4];

        public SNMPIpAddress() {

        }
        
        public SNMPIpAddress(String value) {
            _value = value;
            try {
                // Takes a host name or a literal address; if lookup fails, the error is logged and
                // _data keeps its initial bytes.
                InetAddress ipAddress = InetAddress.getByName(value);
                ArrayUtils.arraycopy(ipAddress.getAddress(), 0, _data, 0, 4);
            }
            catch(UnknownHostException ex) {
                AppLog.error("Error getting InetAddress for " + value);
            }
        }

    @Override
    public int getTag() {
        return 0x40;
    }

    @Override
    public Object getValue() {
        return _value;
    }
    
    @Override
    public void encodeBER(SNMPCodec codec) throws IOException {
        super.encodeBER(codec);
        codec.write(_data);
    }

    @Override
    public int getLength() {
        return 4;
    }
    
    @Override
    public String toString() {
        return "SNMPIpAddress: " + _value;
    }

}

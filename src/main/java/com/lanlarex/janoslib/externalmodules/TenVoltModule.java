/*
 * Decodes a changed data block into four inputs scaled to -10 through 10 and two outputs scaled to
 * 0 through 10. An input is logged only when its raw count moves far enough from the last logged
 * count. An output is logged whenever its rounded value changes.
 */
package com.lanlarex.janoslib.externalmodules;

import com.dallelor.system.ArrayUtils;

public class TenVoltModule extends DeviceInfo {

    private final int[] _rawIns = new int[4];
    private final int[] _savedRawIns = new int[4];
    private final double[] _scaledIns = new double[4];
    private final double[] _savedScaledIns = new double[4];
    private final double[] _scaledOuts = new double[4];
    private final double[] _savedScaledOuts = new double[4];

    public TenVoltModule(long deviceAddress, int index) {
        super(deviceAddress, index);
    }
    
    @Override
    public void update() {
        byte[] block = read();

        if (Updated) {
            for (int i = 0; i < 4; ++i) {
                _rawIns[i] = ArrayUtils.getShort(block, i * 2) & 0xffff;
                // Raw 0 gives -10.0, 32760 gives 0.0 and 65520 gives 10.0. Inputs are not rounded.
                _scaledIns[i] = _rawIns[i] / 65520.0 * 20.0 - 10.0;
            }
            for (int i = 0; i < 4; ++i) {
                // only changes larger than 16 raw counts are reported
                int delta = Math.abs(_rawIns[i] - _savedRawIns[i]);
                if (16 < delta) {
                    System.out.println(String.format("10v In[%d] delta: %d", i, delta));
                    // The saved count moves only when a value is logged, so slow drift adds up
                    // until it passes the threshold from the last logged count.
                    _savedRawIns[i] = _rawIns[i];
                    _savedScaledIns[i] = _scaledIns[i];
                    System.out.println(String.format("10v In[%d] updated: " + _precisionString, i, _scaledIns[i]));
                }
            }
            for (int i = 0; i < 2; ++i) {
                int raw = ArrayUtils.getShort(block, i * 2 + 8) & 0xffff;
                // Outputs come from byte offsets 8 and 10, so raw 32760 gives 5.0.
                _scaledOuts[i] = raw / 65520.0 * 10.0;
                if (-1 != _significantDecimalPlaces) {
                    // With 2 places, 5.006 becomes 500.6, which rounds to 501 and gives 5.01.
                    double limiter = Math.pow(10.0, _significantDecimalPlaces);
                    _scaledOuts[i] = Math.round(_scaledOuts[i] * limiter) / limiter;
                }
            }
            for (int i = 0; i < 2; ++i) {
                if (_savedScaledOuts[i] != _scaledOuts[i]) {
                    _savedScaledOuts[i] = _scaledOuts[i];
                    System.out.println(String.format("10v Out[%d] updated: " + _precisionString, i, _scaledOuts[i]));
                }
            }
        }
    }
}

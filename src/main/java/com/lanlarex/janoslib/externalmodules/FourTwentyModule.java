/*
 * Turns a changed data block into four input and two output readings. Each reading is an unsigned
 * 16-bit value scaled into the 4 to 20 range and optionally rounded. Each value is logged when it
 * differs from the one last logged.
 */
package com.lanlarex.janoslib.externalmodules;

import com.dallelor.system.ArrayUtils;

public class FourTwentyModule extends DeviceInfo {

    /**
     * The saved values start at 0.0, so the first nonzero readings are always logged.
     */
    private final double[] _scaledIns = new double[4];
    private final double[] _savedScaledIns = new double[4];
    private final double[] _scaledOuts = new double[4];
    private final double[] _savedScaledOuts = new double[4];

    public FourTwentyModule(long deviceAddress, int index) {
        super(deviceAddress, index);
    }

    @Override
    public void update() {
        byte[] block = read();
        if (Updated) {
            for (int i = 0; i < 4; ++i) {
                // Inputs sit at byte offsets 0, 2, 4 and 6, and the mask makes each short
                // unsigned. Raw 0 gives 4.0, 32760 gives 12.0 and 65520 gives 20.0.
                int raw = ArrayUtils.getShort(block, i * 2) & 0xffff;
                _scaledIns[i] = raw / 65520.0 * 16.0 + 4.0;
                if (-1 != _significantDecimalPlaces) {
                    // With 2 places, 7.12345 × 100 = 712.345, which rounds to 712, and 712 / 100 =
                    // 7.12.
                    double limiter = Math.pow(10.0, _significantDecimalPlaces);
                    _scaledIns[i] = Math.round(_scaledIns[i] * limiter) / limiter;
                }
            }
            for (int i = 0; i < 4; ++i) {
                // Comparing after rounding keeps changes smaller than the rounding step out of the
                // log.
                if (_savedScaledIns[i] != _scaledIns[i]) {
                    _savedScaledIns[i] = _scaledIns[i];
                    System.out.println(String.format("4-20ma In[%d] updated: " + _precisionString, i, _scaledIns[i]));
                }
            }
            for (int i = 0; i < 2; ++i) {
                // Outputs are read from byte offsets 8 and 10.
                int raw = ArrayUtils.getShort(block, i * 2 + 8) & 0xffff;
                _scaledOuts[i] = raw / 65520.0 * 16.0 + 4.0;
                if (-1 != _significantDecimalPlaces) {
                    double limiter = Math.pow(10.0, _significantDecimalPlaces);
                    _scaledOuts[i] = Math.round(_scaledOuts[i] * limiter) / limiter;
                }
            }
            for (int i = 0; i < 2; ++i) {
                if (_savedScaledOuts[i] != _scaledOuts[i]) {
                    _savedScaledOuts[i] = _scaledOuts[i];
                    System.out.println(String.format("4-20ma Out[%d] updated: " + _precisionString, i, _scaledOuts[i]));
                }
            }
        }

    }
}

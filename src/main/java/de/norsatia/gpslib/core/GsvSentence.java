/*
 * Carries one satellites-in-view message: its number out of the total messages, the count of
 * satellites in view, and up to four satellite slots, each with PRN, elevation, azimuth and SNR.
 * It extends NmeaBase directly, so it has no position or active flag. NmeaParser fills the slots
 * in order and leaves slots it does not read at -1.
 */
package de.norsatia.gpslib.core;

public class GsvSentence extends NmeaBase {
    
    /**
     * -1 in any field means the parser did not set it; for an SNR it also marks a satellite in
     * view that is not tracked.
     */
    private byte totalMessages = -1;
    private byte messageNumber = -1;
    private byte satellitesInView = -1;
    /**
     * PRN and azimuth are shorts because azimuth values up to 359 exceed the byte range; elevation
     * and SNR fit in a byte.
     */
    private short prn1   = -1;
    private byte elevation1 = -1;
    private short azimuth1  = -1;
    private byte snr1 = -1;
    private short prn2   = -1;
    private byte elevation2 = -1;
    private short azimuth2  = -1;
    private byte snr2 = -1;
    private short prn3   = -1;
    private byte elevation3 = -1;
    private short azimuth3  = -1;
    private byte snr3 = -1;
    private short prn4   = -1;
    private byte elevation4 = -1;
    private short azimuth4  = -1;
    private byte snr4 = -1;
    
    public void setAzimuth1(short azimuth1) {
        this.azimuth1 = azimuth1;
    }

    public void setAzimuth2(short azimuth2) {
        this.azimuth2 = azimuth2;
    }

    public void setAzimuth3(short azimuth3) {
        this.azimuth3 = azimuth3;
    }

    public void setAzimuth4(short azimuth4) {
        this.azimuth4 = azimuth4;
    }

    public void setElevation1(byte elevation1) {
        this.elevation1 = elevation1;
    }

    public void setElevation2(byte elevation2) {
        this.elevation2 = elevation2;
    }

    public void setElevation3(byte elevation3) {
        this.elevation3 = elevation3;
    }

    public void setElevation4(byte elevation4) {
        this.elevation4 = elevation4;
    }
    
    public byte getSatellitesInView() {
        return satellitesInView;
    }

    public void setSatellitesInView(byte satellitesInView) {
        this.satellitesInView = satellitesInView;
    }

    public void setPrn1(short prn1) {
        this.prn1 = prn1;
    }

    public void setPrn2(short prn2) {
        this.prn2 = prn2;
    }

    public void setPrn3(short prn3) {
        this.prn3 = prn3;
    }

    public void setPrn4(short prn4) {
        this.prn4 = prn4;
    }

    public void setTotalMessages(byte totalMessages) {
        this.totalMessages = totalMessages;
    }

    public void setMessageNumber(byte messageNumber) {
        this.messageNumber = messageNumber;
    }

    public void setSnr1(byte snr1) {
        this.snr1 = snr1;
    }

    public void setSnr2(byte snr2) {
        this.snr2 = snr2;
    }

    public void setSnr3(byte snr3) {
        this.snr3 = snr3;
    }

    public void setSnr4(byte snr4) {
        this.snr4 = snr4;
    }
    
}

/*
 * Holds fixed tables of serial port settings, where each int table and its label table line up
 * index by index, so an index chosen from the labels selects the matching javax.comm constant. It
 * also turns a Vector of sentences into a String array and computes the two-digit NMEA checksum.
 */
package de.norsatia.gpssimulator.core.delivery;

import java.util.Vector;

import javax.comm.SerialPort;

/**
 * The only purpose of this class is to provide static final arrays with all the
 * available values for serial port configuration. Furthermore it converts a
 * vector of computed NMEA sentences to a string-array.
 */
public class SerialParams {
    /**
     * SerialPortDelivery reads baudRates, dataBits, stopBitModes and parityModes by index, so the
     * order of each table must stay in step with its label table.
     */
    public final static int [] baudRates =  {1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200, 230400, 460800, 921600};
    public final static String [] baudRateLabels =  {"1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200", "230400", "460800", "921600"};
    public final static int [] dataBits =  {SerialPort.DATABITS_5,SerialPort.DATABITS_6,SerialPort.DATABITS_7,SerialPort.DATABITS_8};
    public final static String [] dataBitLabels =  {"5","6","7","8"};
    /**
     * The same position in flowControlLabels names each mode.
     */
    public final static int [] flowControlModes =  {
        SerialPort.FLOWCONTROL_NONE,
        SerialPort.FLOWCONTROL_RTSCTS_IN,
        SerialPort.FLOWCONTROL_RTSCTS_OUT,
        SerialPort.FLOWCONTROL_XONXOFF_IN,
        SerialPort.FLOWCONTROL_XONXOFF_OUT };
    public final static String [] flowControlLabels =  {"none","rtscts in","rtscts out","xonoff in","xonoff out"};
    public final static int [] parityModes =  {SerialPort.PARITY_EVEN, SerialPort.PARITY_MARK, SerialPort.PARITY_NONE, SerialPort.PARITY_ODD, SerialPort.PARITY_SPACE};
    public final static String [] parityLabels =  {"even","mark","none","odd","space"};
    public final static int [] stopBitModes =  {SerialPort.STOPBITS_1, SerialPort.STOPBITS_1_5, SerialPort.STOPBITS_2};
    public final static String [] stopBitLabels =  {"1","1.5","2"};

    /**
     * Both a null and an empty vector give null, so callers receive no batch instead of an empty
     * array. Every element is cast to String.
     */
    public static String [] toStringArray(Vector v) {
        if (v == null || v.size() == 0) return null;

        String [] array = new String[v.size()];
        for (int x=0; x<v.size(); x++) {
            array[x] = (String)v.get(x);
        }
        return array;
    }

  /**
   * XORs every character after the first, so the body is expected to start with '$' and not to
   * contain the "*" part. For "$AB", 'A' (0x41) XOR 'B' (0x42) is 0x03, which gives "03".
   */
  public static String nmeaChecksum(String body) {
      int checksum = 0;

      //Skip the leading '$'
      for (int i = 1; i < body.length(); i++) {
          checksum ^= body.charAt(i);  //Loop through entire string
      }

      // Calculate final checksum
      String checksumString = Integer.toHexString(checksum).toUpperCase();

      // The hex text is padded to two digits, so a checksum of 3 becomes "03".
      while(checksumString.length() < 2) {
          checksumString = "0" + checksumString ;
      }

      return checksumString ;
  }
}

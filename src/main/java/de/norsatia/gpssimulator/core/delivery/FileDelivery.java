package de.norsatia.gpssimulator.core.delivery;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import de.norsatia.gpslib.core.GgaSentence;
import de.norsatia.gpslib.core.GllSentence;
import de.norsatia.gpslib.core.NmeaBase;
import de.norsatia.gpslib.core.NmeaParser;
import de.norsatia.gpssimulator.core.SimulatorFacade;

/**
 * 1) Read one logfile at a time. 2) Take NMEA-sentences from this logfile and
 * put them into a string-array. 3) If desired, start over at the end of the
 * logfile.
 */
public class FileDelivery extends DeliveryThread {
    private File file = null;
    private boolean loop = false;
    private BufferedReader reader = null;
    private final int maxLines = 50;
    /**
     * Once more than this many unparsable lines have been seen since the last position sentence,
     * the run pauses and the user is told.
     */
    private final int maxSkippedLines = 15;
    private int skippedLines = 0;

    public FileDelivery(Vector listeners, File file, boolean loop) {
        super(listeners);
        this.file = file;
        this.loop = loop;
        System.out.println (file.toString() + " " + loop);
        openFile();
    }

    /**
     * Any earlier reader is closed first so that looping does not leak handles. A file that cannot
     * be opened is reported to the user.
     */
    private void openFile() {
        try {
            if (reader != null) {
                reader.close();
            }
            reader = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            reader = null;
            SimulatorFacade.getListener().showError("File not found!");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void doWork() {
        try {
            broadcast(readBatch());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects lines up to and including the next GGA or GLL sentence, or up to the end of the
     * file. Returns null when the reader is missing or nothing parsable was read. The end of the
     * file is found by reading, also when the last batch ended exactly there.
     */
    private String [] readBatch() throws IOException {
        String line;
        String [] result = null;
        if (reader != null) {
            Vector batch = new Vector(0,1);
            boolean positionDataAvailable = false;
            while (!positionDataAvailable) {
                line = reader.readLine();
                if (line != null) {
                    NmeaBase nmeaSentence = NmeaParser.parse(line);
                    if ((nmeaSentence instanceof GgaSentence) ||
                        (nmeaSentence instanceof GllSentence)) {
                        positionDataAvailable = true;
                        skippedLines = 0;
                    }
                    // Unparsable lines are dropped and counted instead of being forwarded.
                    if (nmeaSentence != null) {
                        batch.add(line);
                    } else {
                        skippedLines++;
                    }
                    // The counter resets only on a position sentence, so it accumulates across
                    // batches.
                    if (skippedLines > maxSkippedLines) {
                        setPaused (true);
                        SimulatorFacade.getListener().stopSimulation();
                        SimulatorFacade.getListener().showError("Please check your Logfile!\n" +
                            "\n" +
                            "It may be corrupt because the first 15 lines did not contain position data.");
                        // The lines gathered so far are still returned after the pause.
                        break;
                    }
                } else {
                    // With looping on, the file is reopened and the next batch starts at its
                    // beginning, so a file without position sentences cannot hold one batch forever.
                    if (loop) {
                        setPaused(true);
                        openFile();
                        setPaused(false);
                        break;
                    } else {
                        setPaused(true);
                        reader.close();
                        SimulatorFacade.getListener().stopSimulation();
                        SimulatorFacade.getListener().showMessage("Reached end of file! The simulation has been stopped.\n" +
                            "You can also start over now.");
                        
                        break;
                    }
                }
            }
            result = SerialParams.toStringArray(batch);
        }
        return result;
    }
}

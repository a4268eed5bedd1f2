/*
 * Runs a local TCP server that sends the GGA sentence every 20 ms to each client it accepts and
 * counts the open connections, then drives SimulatorFacade delivery against it. The Recorder set
 * as listener collects what is forwarded. The test starts, stops and restarts delivery, checks
 * that nothing arrives while stopped and that no stop is reported, and that after the restart only
 * one connection remains.
 */
package de.norsatia.gpssimulator.core;

import static de.norsatia.gpssimulator.gui.Desktop.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * Forwarding from a source that keeps streaming: a stop forwards nothing more, a new start goes on
 * with a connection of its own and closes the first.
 */
public class ForwardTest {

	@Test
	public void stopHaltsForwardingAndStartResumes() throws Exception {
		Recorder recorder = new Recorder();
		SimulatorFacade.setListener(recorder);
		AtomicInteger connections = new AtomicInteger();
		// Port 0 lets the system pick a free port, which configureDelivery then receives.
		try (ServerSocket daemon = new ServerSocket(0)) {
			Thread source = new Thread(() -> {
				while (true) {
					try {
						Socket peer = daemon.accept();
						connections.incrementAndGet();
						new Thread(() -> {
							try (PrintStream out = new PrintStream(peer.getOutputStream(), true)) {
								// checkError turns true once a write fails, so each streaming
								// thread ends and lowers the count soon after its client closes.
								while (!out.checkError()) {
									out.println(LogfileTest.GGA);
									Thread.sleep(20);
								}
							} catch (Exception e) {
							}
							connections.decrementAndGet();
						}).start();
					} catch (Exception e) {
						return;
					}
				}
			});
			source.setDaemon(true);
			source.start();
			SimulatorFacade.configureDelivery("localhost", daemon.getLocalPort());
			SimulatorFacade.startDeliveryAll();
			recorder.waitFor(LogfileTest.GGA);
			SimulatorFacade.stopDeliveryAll();
			// The pause lets anything already underway reach the recorder before the count is
			// taken.
			Thread.sleep(300);
			int forwarded = recorder.said.size();
			Thread.sleep(1000);
			assertEquals(forwarded, recorder.said.size());
			SimulatorFacade.startDeliveryAll();
			waitFor(() -> recorder.said.size() > forwarded, "forwarding again");
			Thread.sleep(500);
			assertFalse(recorder.said.subList(forwarded, recorder.said.size()).isEmpty());
			assertFalse(recorder.said.toString(), recorder.said.contains("stopped"));
			// With the second connection open, a count of one means the first one was closed.
			waitFor(() -> connections.get() == 1, "the first connection closed");
		}
	}
}

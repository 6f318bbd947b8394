package stubs.devices;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for an electronic scale on classic Bluetooth (serial port profile), paired with the phone, on
 * Robolectric's Bluetooth shadows: Bluetooth is on, the scale is among the bonded devices, and the RFCOMM socket the
 * app opens to it carries what the scale sends, ASCII readings one a line such as {@code "+1500 g\r\n"} or
 * {@code "1.234 kg\r\n"}. Tests enable it with {@code @Config(shadows = BluetoothScaleDevice.class)}, fit it with
 * {@link #install()} (the Bluetooth permissions granted, as the user would) and put a load on it with
 * {@link #send(String)} once the app is connected ({@link #appConnected()}). Write from the test's thread: the socket's
 * pipe fails the reader once the thread that last wrote has ended.
 */
@Implements(BluetoothDevice.class)
public class BluetoothScaleDevice extends ShadowBluetoothDevice {

    public static final String NAME = "BT-SCALE";
    public static final String ADDRESS = "20:18:0A:11:22:33";

    /** The last socket the app opened to the scale. */
    private static BluetoothSocket socket;

    @RealObject
    private BluetoothDevice real;

    /** A new socket for each connection (ShadowBluetoothDevice hands out one socket for all, which stays closed once
     *  the app closes it). */
    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        BluetoothSocket s = Shadow.newInstanceOf(BluetoothSocket.class);
        if (ADDRESS.equals(real.getAddress())) {
            socket = s;
        }
        return s;
    }

    /** Switches Bluetooth on and pairs the scale with the phone. */
    public static BluetoothDevice install() {
        socket = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Application.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice scale = adapter.getRemoteDevice(ADDRESS);
        shadowOf(scale).setName(NAME);
        shadowOf(scale).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(scale));
        return scale;
    }

    /** Whether the app holds an open connection to the scale. */
    public static boolean appConnected() {
        return socket != null && socket.isConnected();
    }

    /** Sends text from the scale to the app, as the scale does each time it settles on a weight. */
    public static void send(String reading) {
        try {
            OutputStream out = shadowOf(socket).getInputStreamFeeder();
            out.write(reading.getBytes(StandardCharsets.US_ASCII));
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

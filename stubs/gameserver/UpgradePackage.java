/*
 * Stand-in for the game server's app package download (the url of OptionConfig's upgrade_config):
 * a zip for the asked "package" and "version_code", holding an entry that names them and a
 * payload computed from them, so that it is the same file each time and big enough to show progress.
 */
package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class UpgradePackage implements GameServer.FileHandler {
    static final String PATH = "/game_sdk/v1/upgrade/package";
    static final int PAYLOAD_SIZE = 256 * 1024;

    @Override
    public byte[] file(GameServer.Request request) throws GameServer.Failure, IOException {
        String packageName = request.param("package");
        String version = request.param("version_code");
        if (packageName.isEmpty() || version.isEmpty()) {
            throw new GameServer.Failure(40001, "package and version_code are required");
        }
        byte[] payload = new byte[PAYLOAD_SIZE];
        new Random((packageName + version).hashCode()).nextBytes(payload);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("package.txt"));
            zip.write((packageName + " " + version).getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/payload.bin"));
            zip.write(payload);
        }
        return bytes.toByteArray();
    }
}

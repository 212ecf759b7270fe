/*
 * Holds a fixed version string, an identifier string and a device tag, along with phase and flags
 * values, and computes their combined encoded size. The device tag comes from the
 * OSE.PLATFORM_NAME property when that is set, and otherwise the constructor builds it from the
 * platform.
 */
package oracle.opensync.ose;

import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.PropertiesManager;

class MData implements Opcodes {
  String ver = "3.00";
  String cpuId = "oracle.lite.sync.m68k";
  String devTag = PropertiesManager.getInstance().getString("OSE.PLATFORM_NAME");

  int phase;
  int flags;

  static final int BACKGROUND = 8;
  static final int PROCESS_CLI_VERS = 0x20;

  MData() throws Exception {
    // Android tags start with the platform's database type, and every other platform gets a fixed
    // SQLite tag.
    if (devTag == null) {
      if (PlatformFactory.getPlatformName().equals(PlatformFactory.ANDROID_PLATFORM)) {
        devTag = PlatformFactory.getInstance().getPlatformDBType() +" Android;US.UTF8";
      } else {
        devTag = "SQLiteJava;US.UTF8";
      }
    }

    phase = 1;
    flags = 0;
  }

  /**
   * Each of the three strings is counted in UTF-8 bytes with 3 extra bytes, plus 8 fixed bytes;
   * "3.00" alone gives 4 + 3 = 7.
   */
  int length() throws java.io.IOException {
    return ver.getBytes(ENC).length + 3 +
      cpuId.getBytes(ENC).length + 3 +
      devTag.getBytes(ENC).length + 3 +
      8;
  }
}

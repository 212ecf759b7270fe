package oracle.opensync.ose;

import oracle.opensync.util.DumpTransport;
import oracle.opensync.util.FileTransport;
import oracle.opensync.util.Files;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.Transport;

/**
 * Builds the layered transport for one exchange. Each new layer wraps the previous one, so
 * construction order fixes processing order.
 */
class Transports
{
   private final static String OUT_FILE = "ose$out.bin";
   private final static String IN_FILE = "ose$in.bin";

   // Debug property values
   // DEBUG_F = Y|T [ dump both compressed and raw data to files ]
   //         = C   [ Compressed data dump to files ]
   //         = R   [ Raw data dump to files ]

   private final static String DEBUG_FILES_PROP = "DEBUG_F"; // For debugging

   private final static String DEBUG_OUT_COMPRESSED_FILE = "ose$cout.dat";
   private final static String DEBUG_IN_COMPRESSED_FILE = "ose$cin.dat";
   private final static String DEBUG_OUT_RAW_FILE = "ose$rout.dat";
   private final static String DEBUG_IN_RAW_FILE = "ose$rin.dat";

   private Engine eng;

   private HttpTransport http;
   private ResumeTransport rt;
   private FileTransport ft;
   private AESTransport aes;
   private ZLibTransport zl;
   private SyncProgressTransport spt;
   private SyncProgressTransport fpt;

   private Transport t;

   Transports(Engine eng)
   {
      this.eng = eng;
   }

   void clear()
   {
      http = null;
      aes = null;
      zl = null;
      ft = null;
      rt = null;
      spt = null;
      fpt = null;
      t = null;
   }

   /**
    * The bottom layer: the caller's transport for TR_USER, HTTP otherwise.
    */
   private Transport openBase()
      throws Exception
   {
      if (eng.trType == OSESession.TR_USER)
         return new UserTransport(eng.userTr);
      http = new HttpTransport(eng);
      return http;
   }

   /**
    * From the network outward: HTTP (or the caller's transport for TR_USER), optional resume,
    * file-side progress, optional file buffer, outer progress, AES when encType is ENC_AES, a compressed
    * dump, zlib, then a raw dump. Because zlib sits outside AES, data is compressed before it is
    * encrypted.
    */
   Transport openForSync()
      throws Exception
   {
      // Drops any earlier stack so cancel reaches only this one.
      clear();
      // Progress layers are added only when there is at least one listener.
      boolean doProg =
         eng.progLst != null && eng.progLst.size() != 0;
      t = openBase();
      if (eng.useFiles)
      {
         if (eng.useResume)
         {
            rt = new ResumeTransport(eng,t);
            t = rt;
         }
         if (doProg)
         {
            fpt = new SyncProgressTransport(t, SyncProgressTransport.FOR_FILE,
                                         eng.progLst);
            t = fpt;
         }
         Files fs = PlatformFactory.getInstance().getFiles();
         String outFile = fs.makePath(fs.getOpenSyncHome(), OUT_FILE);
         String inFile = fs.makePath(fs.getOpenSyncHome(), IN_FILE);
         ft = new FileTransport(t, outFile, inFile);
         t = ft;
      }
      if (doProg)
      {
         spt = new SyncProgressTransport(t, eng.useFiles ?
            SyncProgressTransport.HAS_FILE :
            SyncProgressTransport.NO_FILE, eng.progLst);
         t = spt;
      }
      if (eng.encType == OSESession.ENC_AES)
      {
         aes = new AESTransport(t, new OracleMAC(eng));
         t = aes;
      }

      Files fs = PlatformFactory.getInstance().getFiles();
      // Only the first letter of the property counts, in either case. The default "N" turns both
      // dumps off.
      char dbgf_c = PlatformFactory.getInstance().getProperties().getProperty(
                                           DEBUG_FILES_PROP, "N").toUpperCase().charAt(0);
      boolean dbgf_comp = dbgf_c == 'Y' || dbgf_c == 'T' || dbgf_c == 'C';
      boolean dbgf_raw = dbgf_c == 'Y' || dbgf_c == 'T' || dbgf_c == 'R';

      if ( dbgf_comp ) {
          // Use code with DumpTransport to create files from compressed data
          String outFile = fs.makePath(fs.getOpenSyncHome(), DEBUG_OUT_COMPRESSED_FILE);
          String inFile = fs.makePath(fs.getOpenSyncHome(), DEBUG_IN_COMPRESSED_FILE);
          DumpTransport dt = new DumpTransport(t, outFile, inFile);
          t = dt;
      }

      zl = new ZLibTransport(t);
      t = zl;

      if ( dbgf_raw ) {
          // Use code with DumpTransport to create files from raw data
          String outFile = fs.makePath(fs.getOpenSyncHome(), DEBUG_OUT_RAW_FILE);
          String inFile = fs.makePath(fs.getOpenSyncHome(), DEBUG_IN_RAW_FILE);
          DumpTransport dt = new DumpTransport(t, outFile, inFile);
          t = dt;
      }

      return t;
   }

   /**
    * Header exchange: HTTP (or the caller's transport) plus the optional file buffer only, with no
    * resume, progress, encryption or compression.
    */
   Transport openForHead()
      throws Exception
   {
      clear();
      t = openBase();
      if (eng.useFiles)
      {
         Files fs = PlatformFactory.getInstance().getFiles();
         String outFile = fs.makePath(fs.getOpenSyncHome(), OUT_FILE);
         String inFile = fs.makePath(fs.getOpenSyncHome(), IN_FILE);
         ft = new FileTransport(t, outFile, inFile);
         t = ft;
      }
      return t;
   }

   /**
    * Cancels through the outermost layer of the last stack opened; does nothing before one exists.
    */
   void cancel()
      throws Exception
   {
      if (t != null) t.cancel();
   }
}

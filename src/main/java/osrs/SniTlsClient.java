/*
 * A BouncyCastle TLS client that adds a server name extension carrying the owning session's host
 * and returns a TlsCertHandler for server authentication.
 */
package osrs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

import org.bouncycastle.crypto.tls.DefaultTlsClient;
import org.bouncycastle.crypto.tls.TlsAuthentication;

@ObfuscatedName("as")
class SniTlsClient extends DefaultTlsClient {

   @ObfuscatedSignature(
      signature = "Laj;"
   )
   final TlsSession owner;

   @ObfuscatedSignature(
      signature = "(Laj;)V"
   )
   SniTlsClient(TlsSession session) {
      this.owner = session;
   }

   @Override
   public TlsAuthentication getAuthentication() throws IOException {
      return new TlsCertHandler(this);
   }

   @Override
   public Hashtable getClientExtensions() throws IOException {
      Hashtable extensions = super.getClientExtensions();
      if(extensions == null) {
         extensions = new Hashtable();
      }

      // server_name extension (type 0) carrying the host name
      byte[] hostBytes = this.owner.host.getBytes();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream data = new DataOutputStream(bytes);
      // The 3 counts the one-byte name type and the two-byte name length; e.g. a 10-byte host
      // writes 13, then 0 for a host name, then 10 and the bytes.
      data.writeShort(hostBytes.length + 3);
      data.writeByte(0);
      data.writeShort(hostBytes.length);
      data.write(hostBytes);
      data.close();
      // Key 0 is the server_name extension type; an entry already supplied by the superclass is
      // replaced.
      extensions.put(Integer.valueOf(0), bytes.toByteArray());
      return extensions;
   }
}

/*
 * Runnable that logs whether the given service's zzcc flag is set, then stops the service through
 * stopSelf when it is not.
 */
package com.google.android.gms.cast;

final class zzv implements Runnable
{
  private final CastRemoteDisplayLocalService zzch;

  zzv(CastRemoteDisplayLocalService service) {
    zzch = service;
  }
  
  @Override
  public final void run()
  {
    CastRemoteDisplayLocalService service = this.zzch;
    boolean started = this.zzch.zzcc;
    // The capacity of 59 is only an initial size; the builder grows if the text is longer.
    StringBuilder message = new StringBuilder(59);
    message.append("onCreate after delay. The local service been started: ");
    message.append(started);
    CastRemoteDisplayLocalService.access$3500(service, message.toString());
    // zzcc is read again here rather than reusing started.
    if (!this.zzch.zzcc)
    {
      this.zzch.zzd("The local service has not been been started, stopping it");
      this.zzch.stopSelf();
    }
  }
}

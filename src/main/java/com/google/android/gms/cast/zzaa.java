/*
 * Handles completion of a task that stops the service's remote display: logs the outcome, reports
 * failure with error status 2202 when callbacks are present, then passes null to the service
 * through access$3800.
 */
package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
  private final CastRemoteDisplayLocalService zzch;

  zzaa(CastRemoteDisplayLocalService service) {
    zzch = service;
  }
  
  @Override
  public final void onComplete(@NonNull Task<Void> task) {
    if (!task.isSuccessful())
    {
      CastRemoteDisplayLocalService.access$3500(zzch, "Unable to stop the remote display, result unsuccessful");
      // zzbr can yield null, so callbacks are only told of the error when get() returns an object.
      if (zzch.zzbr.get() != null) {
        ((CastRemoteDisplayLocalService.Callbacks)zzch.zzbr.get()).onRemoteDisplaySessionError(new Status(2202));
      }
    }
    else
    {
      CastRemoteDisplayLocalService.access$3500(zzch, "remote display stopped");
    }
    // Runs after both branches, so the null is passed whether or not the stop succeeded.
    CastRemoteDisplayLocalService.access$3800(zzch, null);
  }
}

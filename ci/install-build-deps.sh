#!/usr/bin/env bash
# Debian packages the build needs (not on Maven): aapt makes R and the resource apk against
# the framework's resources; unzip unpacks the AARs.
set -e
if command -v aapt >/dev/null && command -v unzip >/dev/null \
   && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  exit 0
fi
apt-get update
apt-get install -y --no-install-recommends aapt android-framework-res unzip

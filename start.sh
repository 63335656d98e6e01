#!/usr/bin/env bash
# Starts the app: builds it, then StartApp runs the device stand-in and SplashActivity in
# Robolectric, and saves the home screen as target/home.png.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false

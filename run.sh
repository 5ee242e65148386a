#!/usr/bin/env bash
# Starts the app in Robolectric against the REST stand-in on 127.0.0.1 and prints its screens.
# Usage: bash run.sh [user password]
cd "$(dirname "$0")"
exec mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dstart.user="${1:-}" -Dstart.password="${2:-}"
